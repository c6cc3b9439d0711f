package com.yy.framework.core;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.service.IOOSService;
import com.yy.appbase.service.LocalOOSService;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.dialog.DialogLinkManager;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.LocalImService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's environment: the current window (a root view on the Activity), one dialog manager,
 * the services, and message dispatch to the controllers registered for a message.
 */
public class Environment {
    public final Activity activity;
    public final View window;
    public final DialogLinkManager dialogLinkManager;
    public final ServiceManager serviceManager = new ServiceManager();
    private final Map<Integer, List<DefaultWindowController>> controllers = new HashMap<>();

    public Environment(Activity activity) {
        this.activity = activity;
        window = new FrameLayout(activity);
        activity.setContentView(window);
        dialogLinkManager = new DialogLinkManager(activity);
        serviceManager.register(IOOSService.class, new LocalOOSService(new File(activity.getCacheDir(), "oos")));
        serviceManager.register(ImService.class, new LocalImService());
    }

    public void register(int what, DefaultWindowController controller) {
        controllers.computeIfAbsent(what, k -> new ArrayList<>()).add(controller);
    }

    /** Delivers msg on the main thread. */
    public void sendMessage(Message msg) {
        YYTaskExecutor.postToMainThread(() -> {
            for (DefaultWindowController controller : controllers.getOrDefault(msg.what, List.of())) {
                controller.handleMessage(msg);
            }
        });
    }

    /** Returns the first answer that isn't null. */
    public Object sendMessageSync(Message msg) {
        for (DefaultWindowController controller : controllers.getOrDefault(msg.what, List.of())) {
            Object result = controller.handleMessageSync(msg);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
