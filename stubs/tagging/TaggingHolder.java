// Stand-in for Google Mobile Ads' internal tagging library; library internals only compile against it.
package tagging;

public class TaggingHolder {
    public static TaggingHolder instance;
    public Logger logger;

    public static class Logger {
        public void d(String where, Throwable error) {
        }
    }
}
