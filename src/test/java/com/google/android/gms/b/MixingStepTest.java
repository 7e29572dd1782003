package com.google.android.gms.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import org.junit.Test;

public class MixingStepTest {
  private static final Field[] FIELDS = kz.class.getDeclaredFields();

  // Builds a state from the words, runs the step once (the steps never touch the arrays) and
  // returns the resulting words.
  private static int[] run(Function<kz, ma> step, int[] words) throws Exception {
    kz s = new kz();
    for (int i = 0; i < FIELDS.length; i++) {
      FIELDS[i].setInt(s, words[i]);
    }
    step.apply(s).a(null, null);
    int[] out = new int[FIELDS.length];
    for (int i = 0; i < FIELDS.length; i++) {
      out[i] = FIELDS[i].getInt(s);
    }
    return out;
  }

  @Test
  public void eachStepIsDeterministicAndWorksLaneByLane() throws Exception {
    List<Function<kz, ma>> steps = List.of(s -> new rf(s, (byte) 0), s -> new sg(s, (byte) 1),
        s -> new uh(s, (byte) 2), s -> new wj(s, (byte) 3), s -> new xk(s, (byte) 4),
        s -> new yk(s, (byte) 5));
    Random random = new Random(3);
    for (Function<kz, ma> step : steps) {
      int[] in = random.ints(FIELDS.length).toArray();
      int[] full = run(step, in);
      assertFalse(Arrays.equals(in, full));
      assertArrayEquals(full, run(step, in));
      // Run each bit lane on its own and keep only that lane of the result: ~ turns the zero
      // lanes into ones, so the other lanes of a masked run are not zero.
      int[] joined = new int[FIELDS.length];
      for (int bit = 0; bit < 32; bit++) {
        int mask = 1 << bit;
        int[] lane = run(step, Arrays.stream(in).map(w -> w & mask).toArray());
        for (int i = 0; i < joined.length; i++) {
          joined[i] |= lane[i] & mask;
        }
      }
      assertArrayEquals(full, joined);
    }
  }
}
