/*
 * Fills six two-element int arrays, one per field. steps holds 50 and 100, while every other array
 * repeats one value in both slots, such as 10 in minimums.
 */
package app.model3;

public class Thresholds 
{
    public int steps[] = new int[2];
    public int minimums[];
    public int midpoints[];
    public int maximums[];
    public int limits[];
    public int caps[];
    
    public Thresholds()
    {
        steps[0] = 50;
        steps[1] = 100;
        minimums = new int[2]; minimums[0] = 10; minimums[1] = 10;
        midpoints = new int[2]; midpoints[0] = 50; midpoints[1] = 50;
        maximums = new int[2]; maximums[0] = 250; maximums[1] = 250;
        limits = new int[2]; limits[0] = 300; limits[1] = 300;
        caps = new int[2]; caps[0] = 2000; caps[1] = 2000;
    }
}
