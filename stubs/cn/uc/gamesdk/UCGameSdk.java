/*
 * Stand-in for the UC game SDK, the channel's sign-in and billing service, which is not rebuilt
 * here. It answers as plain events to the registered receivers' Subscribe methods: init (1 ok,
 * 2 failed), login (4, a fresh session id each time), pay (8, the pay UI closed: always unpaid),
 * logout (13) and exit (15).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean inited;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Succeeds for a positive game id under "gameParams".
     */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Object gameParams = params.get("gameParams");
        inited = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
        if (inited) {
            post(1);
        } else {
            post(2, "invalid game id");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        post(13);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady(activity);
        Log.d(TAG, "submitRoleData " + params);
    }

    /**
     * Nothing is charged here: the pay UI closes unpaid, with the order the request names.
     */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        Log.d(TAG, "pay " + params);
        post(8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"), 0));
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        post(15, "exit");
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    /**
     * Calls every registered receiver's method subscribed to the event, with as many of the
     * arguments as it takes.
     */
    private void post(int event, Object... args) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    Object[] taken = new Object[method.getParameterTypes().length];
                    System.arraycopy(args, 0, taken, 0, Math.min(taken.length, args.length));
                    method.invoke(receiver, taken);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
