/*
 * Binder base class for the receiving side of a service call: it registers itself as the local
 * interface under the given descriptor, then sends each incoming call to the overridable W2 hook.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa extends Binder implements IInterface {

    public zaa(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above 16777215 go to Binder's own handling first. Lower codes must carry a
        // matching interface token, and enforceInterface throws on a mismatch.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }

        // A high code that Binder's own handling rejects still reaches W2, as does every checked
        // low code.
        return W2(code, data, reply, flags);
    }

    /**
     * Default hook that handles nothing, so any call reaching it reports false.
     */
    public boolean W2(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
