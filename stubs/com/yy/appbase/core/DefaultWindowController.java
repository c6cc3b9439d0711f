/*
 * Registers this controller with the Environment for each message id; both handlers do nothing
 * until a subclass overrides them.
 */
package com.yy.appbase.core;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.yy.framework.core.Environment;
import com.yy.framework.core.ServiceManager;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.framework.core.ui.dialog.DialogLinkManager;

/** Stand-in for the app's base controller: gets the messages it registers for from the Environment. */
public class DefaultWindowController implements UICallBacks {
    public Context mContext;
    protected DialogLinkManager mDialogLinkManager;
    private final Environment environment;

    public DefaultWindowController(Environment environment) {
        this.environment = environment;
        mContext = environment.activity;
        mDialogLinkManager = environment.dialogLinkManager;
    }

    protected void registerMessage(int what) {
        environment.register(what, this);
    }

    public void handleMessage(Message msg) {
    }

    public Object handleMessageSync(Message msg) {
        return null;
    }

    protected View getCurrentWindow() {
        return environment.window;
    }

    public ServiceManager getServiceManager() {
        return environment.serviceManager;
    }
}
