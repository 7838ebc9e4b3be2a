/*
 * Queues Volley requests on a command and hands them all to one shared, lazily created
 * RequestQueue when execute is called.
 */
package com.ixrenix.ms.news.assentials;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * Collects Volley requests and sends them on execute. All commands share one RequestQueue for the
 * application, since a new command is made for every request.
 */
public class MyCommand<T> {

    private static RequestQueue requestQueue;
    private final ArrayList<Request<T>> requests = new ArrayList<>();

    public MyCommand(Context context) {
        // The lock on the class keeps two commands built at once on different threads from each
        // creating a queue. The application context is used so that the static queue holds no
        // activity.
        synchronized (MyCommand.class) {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public void add(Request<T> request) {
        requests.add(request);
    }

    public void execute() {
        for (Request<T> request : requests)
            requestQueue.add(request);
        // Clearing after handing the requests over means a second execute on the same command adds
        // nothing twice.
        requests.clear();
    }
}
