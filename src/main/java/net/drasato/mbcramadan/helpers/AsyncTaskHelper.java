/*
 * Runs a blocking GET for restURL on AsyncTask's background thread. The response string goes to a
 * listener on the main thread when the task finishes.
 */
package net.drasato.mbcramadan.helpers;

import android.os.AsyncTask;

public class AsyncTaskHelper extends AsyncTask<Void, Void, String> {

    private final TaskListener taskListener;
    private final String restURL;

    public interface TaskListener {
        void onFinished(String result);
    }

    public AsyncTaskHelper(TaskListener taskListener, String restURL) {
        this.taskListener = taskListener;
        this.restURL = restURL;
    }

    // Overridden methods
    @Override
    protected String doInBackground(Void... params) {
        // The whole request runs off the main thread.
        return new RESTGETHelper(restURL).GetDataAsString();
    }

    @Override
    protected void onPostExecute(String result) {
        // A null listener is allowed; the result is then dropped.
        if (taskListener != null) {
            taskListener.onFinished(result);
        }
    }
}
