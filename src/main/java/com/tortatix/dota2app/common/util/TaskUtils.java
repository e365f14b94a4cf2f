/*
 * Starts a PriorityAsyncTask with the given parameters through its execute method.
 */
package com.tortatix.dota2app.common.util;

import com.syvetro.os.PriorityAsyncTask;

public class TaskUtils {

    public static <Params> void executeTask(PriorityAsyncTask<Params, ?, ?> task, Params... params) {
        task.execute(params);
    }
}
