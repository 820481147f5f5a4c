/*
 * Holds a regular expression compiled once at class initialization and offers a full-string match
 * test and a replace-all helper. The pattern text, the search expression and the replacement are
 * rebuilt from arrays of long constants. Each array is unmasked by xorBytes with a per-method key,
 * and the resulting bytes are turned into a string. The static guard field steers the branches
 * inside these builders; with guard at zero, each builder takes a straight path to its string.
 */
package app.core;

import java.util.Arrays;
import java.util.regex.Pattern;

public final class TextPatterns {
   /**
    * Built during class initialization. guard has no initializer, so buildPatternText reads it as
    * zero at that point.
    */
   public static final Pattern pattern = Pattern.compile(buildPatternText());
   /**
    * Read by every builder and by xorBytes. Zero selects the direct path; -1 makes guard + 1 zero,
    * which sends xorBytes to return null.
    */
   public static int guard;

   /**
    * Uses Matcher.matches, so the whole text must fit the pattern; a match on a substring is not
    * enough.
    */
   public static boolean matches(String text) {
      return pattern.matcher(text).matches();
   }

   /**
    * Rebuilds both the search expression and the replacement on every call, and replaceAll
    * compiles the expression anew each time, unlike matches, which reuses the precompiled pattern.
    * Inside the replacement, backslash and dollar sign keep their special meaning for replaceAll.
    */
   public static String sanitize(String text) {
      return text.replaceAll(buildSearchRegex(), buildReplacement());
   }

   // Unmasks each long with the key and splits it into eight bytes, lowest byte first.
   private static byte[] xorBytes(long[] values, long key) {
      // Eight output bytes per long, so two longs give 16 bytes and three give 24; callers trim
      // the array when they want fewer bytes.
      byte[] bytes = new byte[values.length * 8];
      int index = 0;
      // index advances only in the shift >= 8 branch, after all eight bytes of the current long
      // are written.
      while (index < values.length) {
         int shift = 0;
         while (true) {
            if (shift >= 8) {
               // Moves to the next long before the guard test. The break below leaves the inner
               // loop so the outer condition can end the walk once every long is done.
               index++;
               int check;
               try {
                  check = guard + 1;
               } catch (VirtualMachineError e) {
                  e.printStackTrace();
                  return null;
               }
               try {
                  // guard + 1 is nonzero for every guard value except -1, so the usual case breaks
                  // out. With guard at -1 the method returns null instead of the array.
                  if (check != 0) {
                     break;
                  }
                  return null;
               } catch (InternalError e) {
                  e.getCause().printStackTrace();
                  int current;
                  try {
                     current = guard;
                  } catch (InternalError e1) {
                     e1.printStackTrace();
                     return null;
                  }
                  if (current == 0) {
                     int next;
                     try {
                        next = guard + 1;
                     } catch (VirtualMachineError e1) {
                        e1.printStackTrace();
                        return null;
                     }
                     if (next != 0) {
                        int nextAgain;
                        try {
                           nextAgain = guard + 1;
                        } catch (VirtualMachineError e1) {
                           e1.printStackTrace();
                           return null;
                        }
                        if (nextAgain != 0) {
                           int first;
                           try {
                              first = guard;
                           } catch (InternalError e1) {
                              e1.printStackTrace();
                              return null;
                           }
                           if (first == 0) {
                              int second;
                              try {
                                 second = guard;
                              } catch (InternalError e1) {
                                 e1.printStackTrace();
                                 return null;
                              }
                              if (second == 0) {
                                 return null;
                              }
                              return null;
                           }
                           return null;
                        }
                        return null;
                     }
                     continue;
                  }
               }
            } else {
               // Example: if values[index] ^ key were 0x0102, shift 0 stores 0x02 at index*8,
               // shift 1 stores 0x01 at index*8+1, and shifts 2 to 7 store zero. The & 255L keeps
               // a single byte before the cast.
               bytes[index * 8 + shift] = (byte)((int)((values[index] ^ key) >> shift * 8 & 255L));
               shift++;
            }
            int check;
            try {
               // Checked after every byte written. continue goes on to the next shift, while guard
               // at -1 ends the method with null.
               check = guard + 1;
            } catch (VirtualMachineError e) {
               e.printStackTrace();
               return null;
            }
            try {
               if (check != 0) {
                  continue;
               }
               return null;
            } catch (InternalError e) {
               e.getCause().printStackTrace();
               return null;
            }
         }
      }
      // Reached once index equals values.length, with every byte of every long filled.
      return bytes;
   }

   // Decodes the search expression used by sanitize.
   private static String buildSearchRegex() {
      // Two longs yield the sixteen bytes that become the search expression.
      long[] values = new long[2];
      outer:
      while (true) {
         long[] target = values;
         fill:
         while (true) {
            int index = 0;
            next:
            while (true) {
               long word = -9120297477518599482L;
               while (true) {
                  // The first long goes to slot 0. The labels fill and next restart this storing
                  // step from the top.
                  target[index] = word;
                  while (true) {
                     int state;
                     try {
                        target = values;
                        // With guard at zero the state test falls through. target is reassigned to
                        // the same values array, so writes through it still land in values.
                        state = guard;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue fill;
                     }
                     int step;
                     try {
                        // Switches to the second slot before guard + 1 is tested, so the next
                        // store writes values[1].
                        index = 1;
                        step = guard + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (step == 0) {
                        continue next;
                     }
                     int check;
                     try {
                        // Loads the second constant. With guard at zero, check is 1, so the store
                        // below runs.
                        word = -8759958779484395091L;
                        check = guard + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (check == 0) {
                        break;
                     }
                     // With guard at zero, both slots are now set, as the unmasking below
                     // requires.
                     target[index] = word;
                     int first;
                     try {
                        first = guard;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (first == 0) {
                        int second;
                        try {
                           second = guard;
                        } catch (InternalError e) {
                           e.printStackTrace();
                           return null;
                        }
                        if (second == 0) {
                           // On the straight path both guard reads see zero, so both longs are
                           // unmasked with this key and all sixteen bytes are kept.
                           byte[] bytes = xorBytes(values, -2647148212535851875L);
                           // new String(byte[]) decodes with the platform default charset, so
                           // bytes above 127 may map to different characters on different systems.
                           return new String(bytes);
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }

   // Decodes the one-character replacement used by sanitize.
   private static String buildReplacement() {
      // One long suffices because only its lowest byte is used.
      long[] values = new long[1];
      int state;
      do {
         // The do-while stores the constant first and repeats while guard is nonzero; with guard
         // at zero the body runs once.
         values[0] = -8386238951882520314L;
         try {
            state = guard;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (state != 0);
      // Yields eight bytes, with the lowest byte of the unmasked long first.
      byte[] bytes = xorBytes(values, -8386238951882520231L);
      int stateAgain;
      do {
         // Trims to the first byte, which xorBytes took from the low eight bits, so the other
         // seven bytes are dropped.
         bytes = Arrays.copyOf(bytes, 1);
         try {
            stateAgain = guard;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (stateAgain != 0);
      // Builds a one-character string from that byte, using the default charset.
      return new String(bytes, 0, 1);
   }

   // Decodes the expression compiled into pattern.
   private static String buildPatternText() {
      // Three longs give 24 bytes, of which the first 22 are kept.
      long[] values = new long[3];
      outer:
      while (true) {
         long[] target = values;
         first:
         while (true) {
            // Slot 0 is set in this loop, and slot 1 in the inner loop at the start of each pass.
            target[0] = -6853081208615008837L;
            second:
            while (true) {
               target = values;
               while (true) {
                  target[1] = -1449043500734980659L;
                  while (true) {
                     int state;
                     try {
                        target = values;
                        // With guard at zero, state is zero and the flow goes on to slot 2. A
                        // nonzero state breaks to the loop that stores slot 1 again.
                        state = guard;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        break;
                     }
                     int step;
                     try {
                        // step is zero only when guard is -1, which returns to the first label and
                        // stores slot 0 again.
                        step = guard + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (step == 0) {
                        continue first;
                     }
                     // This sets the last slot. From here, three guard + 1 tests must each be
                     // nonzero to reach the decode.
                     target[2] = -8016787173300418351L;
                     int check;
                     try {
                        check = guard + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (check != 0) {
                        int checkAgain;
                        try {
                           checkAgain = guard + 1;
                        } catch (VirtualMachineError e) {
                           e.printStackTrace();
                           return null;
                        }
                        if (checkAgain != 0) {
                           int finalCheck;
                           try {
                              finalCheck = guard + 1;
                           } catch (VirtualMachineError e) {
                              e.printStackTrace();
                              return null;
                           }
                           if (finalCheck != 0) {
                              // xorBytes returns 24 bytes. copyOf cuts them to 22, dropping the
                              // two highest-order bytes of the third long, since bytes are emitted
                              // lowest first.
                              byte[] bytes = Arrays.copyOf(xorBytes(values, -8016728727684356896L), 22);
                              // The offset and length repeat the 22 from copyOf, so the string
                              // covers the whole trimmed array, decoded with the platform default
                              // charset.
                              return new String(bytes, 0, 22);
                           }
                           continue second;
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }
}
