/*
 * Defines the Binder contract between update clients and the update service: run a version check,
 * start or cancel a download, run a silent check and download, and swap the download listener.
 * Stub is the receiving side. Its onTransact reads each call's arguments from a Parcel in a fixed
 * order and dispatches to the abstract methods a subclass implements. Proxy is the calling side
 * and writes the same arguments in the same order before transact, so the descriptor, the
 * transaction codes and the argument order must match on both sides. asInterface returns a direct
 * reference in the same process and a Proxy across processes.
 */
package com.lordara.base.version;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lordara.base.version.listener.CheckResultCallback;
import com.lordara.base.version.listener.DownloadCallback;
import com.lordara.base.version.bean.AppVInfo;

/**
 * 方法返回及传参接口
 */
public interface IVService extends IInterface {

    /**
     * The result reaches cb. silent crosses as an int, 1 for true and 0 for false.
     */
    void check(CheckResultCallback cb, boolean silent) throws RemoteException;

    /**
     * info crosses as a presence flag followed by its parcel. The service's copy is written back
     * into the reply, so the caller's object is refreshed after the call.
     */
    void start(DownloadCallback callback, AppVInfo info) throws RemoteException;

    void cancel() throws RemoteException;

    void checkUpdate() throws RemoteException;

    /**
     * A null callback crosses as a null binder.
     */
    void setListener(DownloadCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IVService {

        /**
         * Every Proxy call writes this token first, and enforceInterface checks it before any
         * argument is read. queryLocalInterface also looks objects up by it.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.IVService";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order, with offsets 0 to 4.
         * Renumbering them on one side only would send calls to the wrong method.
         */
        private static final int TRANSACTION_check = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_checkUpdate = (IBinder.FIRST_CALL_TRANSACTION + 3);
        private static final int TRANSACTION_setListener = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Returns null for a null binder. A local Stub registered under DESCRIPTOR is returned as
         * is, so its calls skip parceling; any other binder is wrapped in a new Proxy.
         */
        public static IVService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IVService))) {
                return ((IVService) iin);
            }
            return new IVService.Stub.Proxy(obj);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read arguments in the order its Proxy method wrote them. writeNoException
         * goes before any result so the Proxy's readException finds the status first.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_check: {
                    data.enforceInterface(DESCRIPTOR);
                    com.lordara.base.version.listener.CheckResultCallback _arg0;
                    _arg0 = com.lordara.base.version.listener.CheckResultCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _arg1;
                    // Any non-zero int reads as true.
                    _arg1 = (0 != data.readInt());
                    this.check(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    com.lordara.base.version.listener.DownloadCallback _arg0;
                    _arg0 = com.lordara.base.version.listener.DownloadCallback.Stub.asInterface(data.readStrongBinder());
                    com.lordara.base.version.bean.AppVInfo _arg1;
                    // A 0 flag means the caller passed null info, so the implementation receives
                    // null.
                    if ((0 != data.readInt())) {
                        _arg1 = com.lordara.base.version.bean.AppVInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.start(_arg0, _arg1);
                    reply.writeNoException();
                    // Writes info back behind the same presence flag and marks it as a return
                    // value; Proxy.start reads it after readException.
                    if ((_arg1 != null)) {
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.checkUpdate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setListener: {
                    data.enforceInterface(DESCRIPTOR);
                    com.lordara.base.version.listener.DownloadCallback _arg0;
                    _arg0 = com.lordara.base.version.listener.DownloadCallback.Stub.asInterface(data.readStrongBinder());
                    this.setListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.lordara.base.version.IVService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void check(CheckResultCallback cb, boolean silent) throws RemoteException {

                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than failing on asBinder.
                    data.writeStrongBinder((((cb != null) ? (cb.asBinder()) : (null))));
                    data.writeInt(((silent) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_check, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; a normal reply holds
                    // only the status from writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start(DownloadCallback callback, AppVInfo info) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((callback != null) ? (callback.asBinder()) : (null))));
                    // Same flag-then-body layout the Stub reads for TRANSACTION_start.
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);

                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_start, data, reply, 0);
                    reply.readException();
                    // The reply flag is 1 only when the Stub held non-null info, which happens
                    // only when this call sent non-null info, so info is set here.
                    if ((0 != reply.readInt())) {
                        info.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancel() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_cancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkUpdate() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_checkUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setListener(DownloadCallback callback) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((callback != null) ? (callback.asBinder()) : (null))));
                    remote.transact(Stub.TRANSACTION_setListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
}
