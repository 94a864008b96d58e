/*
 * An Android Service that cannot be bound, because onBind throws UnsupportedOperationException.
 * Its static helpers return fixed values: isLogin and isNew always return false, and addWallet
 * ignores its arguments.
 */
package io.telletra.wallet.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.telletra.wallet.bean.Wallet;

public class UserService extends Service {
    Context mContext;


    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static boolean isLogin() {
        return false;
    }

    public static void addWallet(Wallet wallet, String passwd) {

    }

    public static boolean isNew() {
        return false;
    }

}
