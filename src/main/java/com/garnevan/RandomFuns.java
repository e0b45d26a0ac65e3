/*
 * Draws rquestSize distinct integers from 0 to maxValue-1 in random order, redrawing any repeat;
 * rquestSize must not exceed maxValue, or the loop never ends.
 */
package com.garnevan;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomFuns {
    public static List<Integer> randomDistinctInts(int rquestSize, int maxValue) {
        List<Integer> result = new ArrayList<Integer>();
        Random rand = new Random();
        for (int i = 0; i < rquestSize; i++) {
            Integer r;
            do {
                r = rand.nextInt(maxValue);
            } while (result.contains(r));
            result.add(r);
        }
        return result;
    }
}
