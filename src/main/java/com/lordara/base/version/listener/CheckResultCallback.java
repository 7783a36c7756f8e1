/*
 * Defines the Binder callback that a check reports through and implements both ends by hand. Stub
 * is the receiving Binder: it decodes each transaction and calls the matching method. Proxy is the
 * sending side: it encodes each call into a Parcel. asInterface picks between them. Every call
 * writes the interface token first, and the two methods that take an AppVInfo also write a
 * presence int before its fields; both sides must agree on the descriptor, the transaction codes
 * and this layout.
 */
package com.lordara.base.version.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordara.base.version.bean.AppVInfo;

/**
 * Binder callback for the result of IVService.check, written like IVService.Stub.
 */
public interface CheckResultCallback extends IInterface {

    void onCheckStart() throws RemoteException;

    void onUpdating(AppVInfo info) throws RemoteException;

    void onNewVersion(AppVInfo info) throws RemoteException;

    void onNoUpdate() throws RemoteException;

    abstract class Stub extends Binder implements CheckResultCallback {

        /**
         * Both ends must use the same string, because enforceInterface rejects a transaction whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.listener.CheckResultCallback";
        /**
         * Codes follow method order from FIRST_CALL_TRANSACTION; renumbering on one side only
         * would send calls to the wrong method.
         */
        private static final int TRANSACTION_onCheckStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_onUpdating = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_onNewVersion = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_onNoUpdate = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public static CheckResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the binder is the Stub itself, so its methods are called
            // directly with no parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CheckResultCallback) {
                return (CheckResultCallback) iin;
            }
            return new Proxy(obj);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface can
            // find it.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION asks which interface this binder implements and is
                // answered with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCheckStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckStart();
                    // writeNoException tells the caller's readException that the call succeeded.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdating: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onUpdating(readInfo(data));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNewVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onNewVersion(readInfo(data));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNoUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onNoUpdate();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles its own system codes and returns false for
            // the rest.
            return super.onTransact(code, data, reply, flags);
        }

        // A leading int marks whether an AppVInfo follows, as in IVService.
        private static AppVInfo readInfo(Parcel data) {
            // For example, a Parcel holding 0 yields null, while 1 followed by the AppVInfo fields
            // yields a rebuilt object.
            return (0 != data.readInt()) ? AppVInfo.CREATOR.createFromParcel(data) : null;
        }

        private static class Proxy implements CheckResultCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCheckStart() throws RemoteException {
                call(TRANSACTION_onCheckStart, null, false);
            }

            @Override
            public void onUpdating(AppVInfo info) throws RemoteException {
                call(TRANSACTION_onUpdating, info, true);
            }

            @Override
            public void onNewVersion(AppVInfo info) throws RemoteException {
                call(TRANSACTION_onNewVersion, info, true);
            }

            @Override
            public void onNoUpdate() throws RemoteException {
                call(TRANSACTION_onNoUpdate, null, false);
            }

            /**
             * Only onUpdating and onNewVersion set withInfo, because the receiving cases for the
             * other two read no argument; a null info is sent as the flag 0 alone.
             */
            private void call(int code, AppVInfo info, boolean withInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withInfo) {
                        if (info != null) {
                            data.writeInt(1);
                            info.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // Flags 0 make this a blocking call that waits until the other side's
                    // onTransact returns.
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception reported in the reply, so errors on the other side
                    // surface here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
