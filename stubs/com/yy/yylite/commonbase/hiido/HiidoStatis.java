package com.yy.yylite.commonbase.hiido;

import com.yy.base.logger.MLog;

/** Analytics stand-in: logs each event. */
public final class HiidoStatis {
    public static void reportEvent(HiidoEvent event) {
        MLog.info("HiidoStatis", "reportEvent %s", event);
    }
}
