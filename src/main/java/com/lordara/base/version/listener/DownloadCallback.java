/*
 * Defines the Binder callback for download progress. A hand-written Stub decodes transactions and
 * calls the matching method, and a Proxy encodes calls; asInterface chooses a direct local object
 * or a Proxy. Every transaction starts with the interface token and carries at most one argument:
 * an int for onProgress, a String for onSuccess and onFail, and nothing for the rest.
 * UpdateListenerStub is the receiving implementation that relays these calls to the main thread.
 */
package com.lordara.base.version.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for the progress of IVService.start, written like IVService.Stub.
 */
public interface DownloadCallback extends IInterface {

    void onStart() throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onReplaced() throws RemoteException;

    void onSuccess(String apk) throws RemoteException;

    void onFail(String status) throws RemoteException;

    abstract class Stub extends Binder implements DownloadCallback {

        /**
         * Both ends must use this string, because enforceInterface compares it with the token that
         * every Proxy call writes.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.listener.DownloadCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order; both sides must keep the
         * same numbers, or calls reach the wrong method.
         */
        private static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_onReplaced = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 3);
        private static final int TRANSACTION_onFail = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public static DownloadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process is the Stub itself and is used directly; a remote binder
            // gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DownloadCallback) {
                return (DownloadCallback) iin;
            }
            return new Proxy(obj);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so a local queryLocalInterface finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the system's interface query with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them after the token: one
                    // int here, and one string for onSuccess and onFail.
                    this.onProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReplaced: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onReplaced();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the sender passed null, so onSuccess and onFail
                    // may receive null.
                    this.onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFail(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes that are not listed fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements DownloadCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStart() throws RemoteException {
                // obtain has already written the token, so calls without arguments send only that.
                Parcel data = obtain();
                call(TRANSACTION_onStart, data);
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(progress);
                call(TRANSACTION_onProgress, data);
            }

            @Override
            public void onReplaced() throws RemoteException {
                Parcel data = obtain();
                call(TRANSACTION_onReplaced, data);
            }

            @Override
            public void onSuccess(String apk) throws RemoteException {
                Parcel data = obtain();
                data.writeString(apk);
                call(TRANSACTION_onSuccess, data);
            }

            @Override
            public void onFail(String status) throws RemoteException {
                Parcel data = obtain();
                data.writeString(status);
                call(TRANSACTION_onFail, data);
            }

            /**
             * Every Proxy call starts here, so the token always comes before any argument.
             */
            private static Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            // Synchronous call; both parcels go back to the pool even when it throws.
            private void call(int code, Parcel data) throws RemoteException {
                // call takes over the data parcel it is given and recycles it, so the caller must
                // not use that parcel after call returns.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make the call block until the receiving onTransact returns;
                    // UpdateListenerStub returns quickly because it only posts.
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the other side wrote into the reply; a reply written
                    // with writeNoException means success.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
