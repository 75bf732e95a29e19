package app.alribex.ui;

/** Store prices of the monthly and yearly plans; (null, null) when there are none. */
public interface ResultHandler {
    void onResult(String monthlyPrice, String yearlyPrice);
}
