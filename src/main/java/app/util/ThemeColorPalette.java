/*
 * Holds a fixed table of theme colors, each pairing an integer ID with two hex color strings, and
 * looks one up by ID. The constructor fills the table through initColors, and findColor scans it
 * in insertion order. ThemeColor is an inner, non-static class, so every entry is created by and
 * tied to a palette instance.
 */
package app.util;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeColorPalette {
    /**
     * The field is public and mutable: callers can replace it or set it to null, which is why
     * findColor checks for null.
     */
    public ArrayList<ThemeColor> colors;

    public ThemeColorPalette() {
        this.initColors();
    }

    /**
     * Calling this again discards the current list and rebuilds the same 51 entries, dropping any
     * entries added by callers. IDs are not in numeric order and each appears once, though some
     * entries share color strings; for example, IDs 34 and 59 both map to #F15A29 and #D1370D.
     */
    public final void initColors() {
        this.colors = new ArrayList();
        this.colors.add(new ThemeColor(80, "#143984", "#3C62AF"));
        this.colors.add(new ThemeColor(3, "#FBB040", "#F7D079"));
        this.colors.add(new ThemeColor(6, "#EAA221", "#D88807"));
        this.colors.add(new ThemeColor(7, "#6CB4DF", "#4F98D3"));
        this.colors.add(new ThemeColor(65, "#66B734", "#479116"));
        this.colors.add(new ThemeColor(8, "#99B49F", "#74997A"));
        this.colors.add(new ThemeColor(9, "#FC513B", "#DB301A"));
        this.colors.add(new ThemeColor(10, "#006600", "#004800"));
        this.colors.add(new ThemeColor(13, "#CE385B", "#AA1F43"));
        this.colors.add(new ThemeColor(12, "#ED7BA3", "#D06389"));
        this.colors.add(new ThemeColor(14, "#5FC1F7", "#0B89E1"));
        this.colors.add(new ThemeColor(15, "#F5962C", "#F27916"));
        this.colors.add(new ThemeColor(16, "#BA1400", "#D63730"));
        this.colors.add(new ThemeColor(18, "#4DAF95", "#319379"));
        this.colors.add(new ThemeColor(20, "#4B80B2", "#346493"));
        this.colors.add(new ThemeColor(19, "#8F428C", "#7E317B"));
        this.colors.add(new ThemeColor(21, "#183487", "#2B4FB2"));
        this.colors.add(new ThemeColor(23, "#BA696F", "#99484E"));
        this.colors.add(new ThemeColor(24, "#FFB000", "#FFBF1F"));
        this.colors.add(new ThemeColor(25, "#C46433", "#9B3913"));
        this.colors.add(new ThemeColor(28, "#3377EF", "#1364D8"));
        this.colors.add(new ThemeColor(30, "#1EA547", "#0E872D"));
        this.colors.add(new ThemeColor(32, "#6F56C8", "#5E45B7"));
        this.colors.add(new ThemeColor(34, "#F15A29", "#D1370D"));
        this.colors.add(new ThemeColor(37, "#3B3BBC", "#1F1F93"));
        this.colors.add(new ThemeColor(39, "#6BC1FF", "#4DABED"));
        this.colors.add(new ThemeColor(40, "#9AA1FF", "#838CFF"));
        this.colors.add(new ThemeColor(41, "#FF9C35", "#EF7F1B"));
        this.colors.add(new ThemeColor(42, "#D24D79", "#BF366A"));
        this.colors.add(new ThemeColor(77, "#E98420", "#D8730F"));
        this.colors.add(new ThemeColor(69, "#2B6943", "#1B5933"));
        this.colors.add(new ThemeColor(72, "#9A1C49", "#890B38"));
        this.colors.add(new ThemeColor(44, "#7045AD", "#582593"));
        this.colors.add(new ThemeColor(45, "#0F8969", "#007858"));
        this.colors.add(new ThemeColor(47, "#AA1D1D", "#821616"));
        this.colors.add(new ThemeColor(48, "#54A042", "#307A1F"));
        this.colors.add(new ThemeColor(49, "#D34B31", "#AF2917"));
        this.colors.add(new ThemeColor(81, "#CE7377", "#AE5A5C"));
        this.colors.add(new ThemeColor(51, "#006950", "#00503D"));
        this.colors.add(new ThemeColor(52, "#9C86E2", "#8976D3"));
        this.colors.add(new ThemeColor(53, "#A458CC", "#B373DD"));
        this.colors.add(new ThemeColor(55, "#F09D13", "#FFC50B"));
        this.colors.add(new ThemeColor(58, "#F9BE03", "#F2A700"));
        this.colors.add(new ThemeColor(11, "#FFAE43", "#F99B2B"));
        this.colors.add(new ThemeColor(59, "#F15A29", "#D1370D"));
        this.colors.add(new ThemeColor(60, "#0C85F2", "#0560BD"));
        this.colors.add(new ThemeColor(61, "#126629", "#0F5C20"));
        this.colors.add(new ThemeColor(62, "#B4412B", "#A4311B"));
        this.colors.add(new ThemeColor(29, "#B25DAA", "#A34A96"));
        this.colors.add(new ThemeColor(35, "#D34F4F", "#BF1D1D"));
        this.colors.add(new ThemeColor(46, "#CE4A7A", "#C4275B"));
    }

    /**
     * Linear search by value: Integer.equals compares numbers, so boxed IDs outside the small
     * cached range still match. A null or unknown ID, or a null list, returns null, which callers
     * must handle. For example, findColor(11) passes the first 43 entries and returns the 44th,
     * added near the end.
     */
    public ThemeColor findColor(Integer id) {
        ArrayList<ThemeColor> list = this.colors;
        if (list != null) {
            Iterator<ThemeColor> iterator = list.iterator();
            while (iterator.hasNext()) {
                ThemeColor themeColor = iterator.next();
                if (themeColor.colorId.equals(id)) {
                    return themeColor;
                }
            }
        }
        return null;
    }

    /**
     * Plain holder of one ID and its primary and accent color strings; the fields are public and
     * can be changed after creation.
     */
    public final class ThemeColor {
        public Integer colorId;
        public String primaryColor;
        public String accentColor;

        public ThemeColor(Integer colorId, String primaryColor, String accentColor) {
            this.colorId = colorId;
            this.primaryColor = primaryColor;
            this.accentColor = accentColor;
        }

        /**
         * The accessors return the stored strings as given; nothing in this class parses or
         * validates the hex format.
         */
        public String getAccentColor() {
            return this.accentColor;
        }

        public String getPrimaryColor() {
            return this.primaryColor;
        }
    }

}
