/*
 * Client-side proxy over a remote IBinder: v builds a request parcel with the descriptor token,
 * and w sends it and checks the reply for a remote exception.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab implements IInterface {

    public final IBinder a;
    public final String b;

    public zab(IBinder binder, String descriptor) {
        this.a = binder;
        this.b = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }

    public final Parcel v() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(b);
        return parcel;
    }

    /**
     * Sends synchronously with flags 0. The data parcel is recycled here even when an exception is
     * thrown, so callers must not touch it afterwards.
     */
    public final void w(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
