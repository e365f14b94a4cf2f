/*
 * Runs one authenticated request under a token fetched from a SessionManager and maps every
 * exception onto the subclass callbacks. Subclasses supply performRequest, onError and
 * onException, and may override the key name and value used to get the token. execute holds the
 * manager's lock for the whole attempt, so requests sharing a manager run one at a time.
 * executeAsync does the same on a new thread.
 */
package com.tortatix.dota2app.authx;

abstract class AutoKeyExchangeRun {

    protected String getKeyName() {
        return ApiConfig.DEFAULT_APP_ID;
    }

    protected String getKeyValue() {
        return ApiConfig.SIGN_KEY;
    }

    protected abstract void performRequest(final HttpClient client, final SessionManager.Snapshot snapshot) throws Exception;
    protected abstract void onException(final Exception ex);
    protected abstract void onError(final String type, final int code, final String msg);

    public static final class BadRC4KeyException extends Exception {

        private static final long serialVersionUID = -5642290277972483403L;

        public BadRC4KeyException() {

        }
    }

    public static void execute(final AutoKeyExchangeRun run) {

        execute(run, SessionManager.getInstance());
    }

    /**
     * A BadRC4KeyException triggers exactly one retry after clearing the session. If the retry
     * throws it again, it lands in the generic Exception catch, which clears the session and calls
     * onException. HTTP, data and other failures clear the session before reporting, while a
     * server ErrorException is reported without clearing it.
     */
    public static void execute(final AutoKeyExchangeRun run, final SessionManager manager) {

        synchronized (manager) {
            try {
                String token = manager.getToken(run.getKeyName(), run.getKeyValue());
                final HttpClient client = new HttpClient(token);
                run.performRequest(client, manager.snapshot());
            } catch (final BadRC4KeyException ex) {
                manager.clearSession();
                try {
                    String token = manager.getToken(run.getKeyName(), run.getKeyValue());
                    final HttpClient client = new HttpClient(token);
                    run.performRequest(client, manager.snapshot());
                } catch (final HttpClient.HttpException e) {
                    manager.clearSession();
                    run.onError("http", e.code, e.msg);
                } catch (final ErrorException e) {
                    run.onError("server", e.errorcode, e.description);
                } catch (final DataException e) {
                    manager.clearSession();
                    run.onError("data", e.errorcode, e.description);
                } catch (final Exception e) {
                    manager.clearSession();
                    run.onException(e);
                }
            } catch (final HttpClient.HttpException e) {
                manager.clearSession();
                run.onError("http", e.code, e.msg);
            } catch (final ErrorException e) {
                run.onError("server", e.errorcode, e.description);
            } catch (final DataException e) {
                manager.clearSession();
                run.onError("data", e.errorcode, e.description);
            } catch (final Exception e) {
                manager.clearSession();
                run.onException(e);
            }
        }
    }

    /**
     * Returns at once, and the callbacks run on the new thread rather than the caller's.
     */
    public static void executeAsync(final AutoKeyExchangeRun run) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(run);
            }
        }).start();
    }
}
