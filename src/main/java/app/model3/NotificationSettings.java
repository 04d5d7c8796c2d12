package app.model3;

/**
 * Which notifications the remote config allows (each on unless the config says otherwise) and
 * the SKUs offered by the holiday discount notification, in order.
 */
public class NotificationSettings
{
    public boolean streak = true;
    public boolean dailyReminder = true;
    public boolean review = true;
    public boolean dailyGoal = true;
    public boolean subscriptionFree = true;
    public boolean shareApp = true;
    public boolean showHolidayDiscount = true;
    /**
     * Unlike the flags, this has no default and stays null until the config sets it.
     */
    public String[] holidayDiscountSkus;
    public boolean holidayCourse = true;
}
