/*
 * Maps raw device key codes to the game's own codes. setCanvas must be called first. It identifies
 * the handset family from the microedition.platform property, from which vendor classes can be
 * loaded, and from the names the canvas gives certain key codes, and then fixes the left soft,
 * right soft, menu, clear and back key codes for that family. translateKeyCode then checks the
 * digit, star and pound keys, then the detected keys, then the canvas game actions, in that order.
 * One shared instance is reached through getInstance.
 */
package unnamed;

import com.hellomoto.fullscreen.game.GAMECANVAS;

import javax.microedition.lcdui.Canvas;

public final class KeyMapper {
    private static final KeyMapper instance = new KeyMapper();

    private GAMECANVAS canvas;
    /**
     * One of the family tags returned by detectPlatform, or NA when none matches; every detect
     * method branches on it.
     */
    private String platformName;

    /**
     * Detected device key codes, where 0 means that no key of that kind was found for the family.
     */
    private int leftSoftKey;
    private int rightSoftKey;
    private int menuKey;
    private int clearKey;
    private int backKey;

    private KeyMapper() {
    }

    public static KeyMapper getInstance() {
        return instance;
    }

    public final GAMECANVAS getCanvas() {
        return canvas;
    }

    public final void setCanvas(GAMECANVAS canvas) {
        this.canvas = canvas;

        // The platform tag must be set before the detect calls below, since each of them reads it.
        platformName = detectPlatform();

        leftSoftKey = detectLeftSoftKey();
        rightSoftKey = detectRightSoftKey();
        menuKey = detectMenuKey();
        clearKey = detectClearKey();
        backKey = detectBackKey();
    }

    /**
     * Checks run in a fixed order and the first match wins: substrings of the platform property,
     * then vendor classes probed with Class.forName, then key names from the canvas, then more
     * vendor classes.
     */
    private String detectPlatform() {
        // When the property is absent, getProperty returns null and indexOf throws
        // NullPointerException; the catch absorbs it, so the class probes still run.
        try {
            String platform = System.getProperty("microedition.platform");

            if (platform.indexOf("Nokia") != -1) {
                return "nokia";
            } else if (platform.indexOf("SonyEricsson") != -1) {
                return "SE";
            } else if ((platform.indexOf("RIM") != -1)
                    || (platform.toLowerCase().indexOf("blackberry") != -1)) {
                return "blackberry";
            }
        } catch (Throwable th) {
        }

        // Class.forName throws when the class is absent, so reaching the return means that the
        // runtime provides that API.
        try {
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        } catch (Throwable th) {
        }

        try {
            Class.forName("com.motorola.multimedia.Vibrator");
            return "motorola";
        } catch (Throwable th) {
        }

        try {
            Class.forName("com.motorola.graphics.j3d.Effect3D");
            return "motorola";
        } catch (Throwable th) {
        }

        try {
            Class.forName("com.motorola.multimedia.Lighting");
            return "motorola";
        } catch (Throwable th) {
        }

        try {
            Class.forName("com.motorola.multimedia.FunLight");
            return "motorola";
        } catch (Throwable th) {
        }

        // the next key code is only tried when the previous one is rejected
        try {
            // A name containing SOFT counts as a match. A name without it returns nothing, and the
            // other codes are then not tried, because no exception was thrown.
            if (canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0 )  {
                return "motorola";
            }
        } catch (Throwable th) {
            try {
                if ((canvas.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0))  {
                    return "motorola";
                }
            } catch (Throwable th2) {
                try {
                    if ((canvas.getKeyName(-20).toUpperCase().indexOf("SOFT") >= 0))  {
                        return "motorola";
                    }
                } catch (Throwable th3) {
                }
            }
        }

        try {
            Class.forName("com.siemens.mp.io.File");
            return "siemens";
        } catch (Throwable th) {
        }

        try {
            Class.forName("mmpp.media.MediaPlayer");
            return "LG";
        } catch (Throwable th) {
        }

        try {
            Class.forName("mmpp.phone.Phone");
            return "LG";
        } catch (Throwable th) {
        }

        try {
            Class.forName("mmpp.lang.MathFP");
            return "LG";
        } catch (Throwable th) {
        }

        try {
            Class.forName("mmpp.media.BackLight");
            return "LG";
        } catch (Throwable th) {
        }

        // Returned when no probe matched; every detect method treats it as the NA family.
        return "NA";
    }

    /**
     * Returns 0 when nothing matches or when any probe throws outside the inner catches.
     */
    private int detectLeftSoftKey() {
        try {
            // Each of the three candidate codes is named separately, and a code the canvas rejects
            // keeps an empty name, so it never matches. A name containing 1 wins over one
            // containing LEFT; for example, the names SOFT LEFT for -21 and SOFT1 for 21 give 21.
            if (platformName.equals("motorola")) {
                String key = "";

                try {
                    key = canvas.getKeyName(-21).toUpperCase();
                } catch (IllegalArgumentException ignore) {
                }

                String key2 = "";

                try {
                    key2 = canvas.getKeyName(21).toUpperCase();
                } catch (IllegalArgumentException ignore) {
                }

                String key3 = "";

                try {
                    key3 = canvas.getKeyName(-20).toUpperCase();
                } catch (IllegalArgumentException ignore) {
                }

                if ((key.indexOf("SOFT") >= 0) && (key.indexOf("1") >= 0)) {
                    return -21;
                } else if ((key2.indexOf("SOFT") >= 0) && (key2.indexOf("1") >= 0)) {
                    return 21;
                } else if ((key3.indexOf("SOFT") >= 0) && (key3.indexOf("1") >= 0)) {
                    return -20;
                } else if ((key.indexOf("SOFT") >= 0) && (key.indexOf("LEFT") >= 0)) {
                    return -21;
                } else if ((key2.indexOf("SOFT") >= 0) && (key2.indexOf("LEFT") >= 0)) {
                    return 21;
                } else if ((key3.indexOf("SOFT") >= 0) && (key3.indexOf("LEFT") >= 0)) {
                    return -20;
                }
                return 0;
            }

            if (platformName.equals("nokia")) {
                return -6;
            }

            if (platformName.equals("samsung")) {
                return -6;
            }

            if (platformName.equals("siemens")) {
                // Only code -1 is examined here; an exception falls through to the outer catch and
                // yields 0.
                String key = canvas.getKeyName(-1).toUpperCase();

                if (key.indexOf("SOFT") >= 0) {
                    if (key.indexOf("1") >= 0) {
                        return -1;
                    } else if (key.indexOf("LEFT") >= 0) {
                        return -1;
                    }
                }

                return 0;
            }

            if (platformName.equals("SE")) {
                return -6;
            }

            if (platformName.equals("blackberry")) {
                return 113;
            }

            if (platformName.equals("NA")) {
                // Scans codes -125 to 125 for the first name that contains SOFT together with 1 or
                // LEFT; codes the canvas rejects are passed over by the inner catch.
                for (int keyCode = -125; keyCode <= 125; keyCode++) {
                    // Code 0 is stepped over, so the scan asks the canvas for 250 codes at most.
                    if (keyCode == 0) {
                        keyCode++;
                    }

                    try {
                        String key = canvas.getKeyName(keyCode).toUpperCase();

                        if (key.indexOf("SOFT") >= 0) {
                            if (key.indexOf("1") >= 0) {
                                return keyCode;
                            } else if (key.indexOf("LEFT") >= 0) {
                                return keyCode;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Throwable ignore) {
            return 0;
        }

        return 0;
    }

    /**
     * Follows the same plan as detectLeftSoftKey, with 2 (and in the scan also 4) or RIGHT in
     * place of 1 or LEFT; it returns 0 when nothing matches or a probe throws.
     */
    private int detectRightSoftKey() {
        try {
            if (platformName.equals("motorola")) {
                String key2 = "";

                try {
                    key2 = canvas.getKeyName(21).toUpperCase();
                } catch (IllegalArgumentException ignore) {
                }

                String key = "";

                try {
                    key = canvas.getKeyName(-22).toUpperCase();
                } catch (IllegalArgumentException ignore) {
                }

                String key3 = "";

                try {
                    key3 = canvas.getKeyName(22).toUpperCase();
                } catch (IllegalArgumentException ignore) {
                }

                // The names are tested in the order -22, 21, 22 for the digit 2, then in the same
                // order for RIGHT. The first match decides, and each branch returns the code
                // written in it.
                if (key.indexOf("SOFT") >= 0 && key.indexOf("2") >= 0 ) {
                    return -22;
                } else if (key2.indexOf("SOFT") >= 0 && key2.indexOf("2") >= 0) {
                    return -22;
                } else if (key3.indexOf("SOFT") >= 0 && key3.indexOf("2") >= 0) {
                    return 22;
                } else if (key.indexOf("SOFT") >= 0 && key.indexOf("RIGHT") >= 0) {
                    return -21;
                } else if (key2.indexOf("SOFT") >= 0 && key2.indexOf("RIGHT") >= 0) {
                    return 22;
                } else if (key3.indexOf("SOFT") >= 0 && key3.indexOf("RIGHT") >= 0) {
                    return -22;
                }

                return 0;
            }

            if (platformName.equals("nokia")) {
                return -7;
            }

            if (platformName.equals("samsung")) {
                return -7;
            }

            if (platformName.equals("siemens")) {
                // Only code -4 is examined, and it is accepted when its name contains SOFT along
                // with 4 or RIGHT.
                String key = canvas.getKeyName(-4).toUpperCase();

                if (key.indexOf("SOFT") >= 0) {
                    if (key.indexOf("4") >= 0) {
                        return -4;
                    } else if (key.indexOf("RIGHT") >= 0) {
                        return -4;
                    }
                }

                return 0;
            }

            if (platformName.equals("SE")) {
                return -7;
            }

            if (platformName.equals("blackberry")) {
                return 112;
            }

            if (platformName.equals("NA")) {
                // Same scan as for the left key, accepting SOFT together with 2, 4 or RIGHT,
                // tested in that order.
                for (int keyCode = -125; keyCode <= 125; keyCode++) {
                    if (keyCode == 0) {
                        keyCode++;
                    }

                    try {
                        String key = canvas.getKeyName(keyCode).toUpperCase();

                        if (key.indexOf("SOFT") >= 0) {
                            if (key.indexOf("2") >= 0) {
                                return keyCode;
                            } else if (key.indexOf("4") >= 0) {
                                return keyCode;
                            } else if (key.indexOf("RIGHT") >= 0) {
                                return keyCode;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Throwable ignore) {
            return 0;
        }

        return 0;
    }

    /**
     * Returns a fixed code per family. The result is 0 where the family has no menu key, where the
     * named key lacks SOFT, or for the NA tag, which has no branch here.
     */
    private int detectMenuKey() {
        try {
            if (platformName.equals("motorola")) {
                if (canvas.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0) {
                    return -23;
                }
                return 0;
            }
            if (platformName.equals("nokia")) {
                if (canvas.getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0) {
                    return -5;
                }
                return 0;
            }
            if (platformName.equals("samsung")) {
                return 0;
            }
            if (platformName.equals("SE")) {
                return -10;
            }
            if (platformName.equals("blackberry")) {
                return -8;
            }
            if (platformName.equals("siemens")) {
                return 0;
            }
        } catch (Throwable ignore) {
            return 0;
        }
        return 0;
    }

    /**
     * An exception here yields -8 rather than 0, unlike the other detect methods. The samsung
     * branch needs CLEAR in the name of -8, while the nokia and SE branches return -8 in every
     * case.
     */
    private int detectClearKey() {
        try {
            if (platformName.equals("motorola")) {
                return 0;
            }

            if (platformName.equals("nokia")) {
                if (canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
                    return -8;
                }

                return -8;
            }

            if (platformName.equals("samsung")) {
                if (canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
                    return -8;
                }

                return 0;
            }

            if (platformName.equals("siemens")) {
                return 0;
            }

            if (platformName.equals("SE")) {
                if (canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
                    return -8;
                } else if (canvas.getKeyName(-8).toUpperCase().indexOf("C") >= 0) {
                    return -8;
                }

                return -8;
            }

            if (platformName.equals("siemens")) {
                return 127;
            }
        } catch (Throwable ignore) {
            return -8;
        }
        return 0;
    }

    /**
     * Only the SE and blackberry tags get a back key; every other tag, including NA, gives 0.
     */
    private int detectBackKey() {
        try {
            if (platformName.equals("motorola")) {
                return 0;
            }

            if (platformName.equals("nokia")) {
                return 0;
            }

            if (platformName.equals("samsung")) {
                return 0;
            }

            if (platformName.equals("siemens")) {
                return 0;
            }

            if (platformName.equals("SE")) {
                return -11;
            }

            if (platformName.equals("blackberry")) {
                return 8;
            }

        } catch (Throwable ignore) {
            return 0;
        }
        return 0;
    }

    /**
     * Throws RuntimeException until setCanvas has run. Digits map to 200 plus the digit, so
     * KEY_NUM7 gives 207; star gives 212 and pound gives 211.
     */
    public final int translateKeyCode(int deviceKey) {
        if (canvas == null) {
            throw new RuntimeException("Canvas is not set");
        }

        switch (deviceKey) {
            case Canvas.KEY_POUND:
                return 211;
            case Canvas.KEY_STAR:
                return 212;
            case Canvas.KEY_NUM0:
                return 200;
            case Canvas.KEY_NUM1:
                return 201;
            case Canvas.KEY_NUM2:
                return 202;
            case Canvas.KEY_NUM3:
                return 203;
            case Canvas.KEY_NUM4:
                return 204;
            case Canvas.KEY_NUM5:
                return 205;
            case Canvas.KEY_NUM6:
                return 206;
            case Canvas.KEY_NUM7:
                return 207;
            case Canvas.KEY_NUM8:
                return 208;
            case Canvas.KEY_NUM9:
                return 209;
        }

        // Detected keys are tested as left soft, right soft, clear, back and then menu, so when
        // two detected codes are equal the earlier test wins; -50 is compared as a literal.
        if (deviceKey == leftSoftKey) {
            return -201;
        }

        if (deviceKey == rightSoftKey) {
            return -202;
        }

        if (deviceKey == clearKey) {
            return -204;
        }

        if (deviceKey == backKey) {
            return -205;
        }

        if (deviceKey == menuKey) {
            return -203;
        }

        if (deviceKey == -50) {
            return -207;
        }

        int action;

        // getGameAction throws IllegalArgumentException for a code the canvas does not know; that
        // case, like a code with no game action, yields 254.
        try {
            action = canvas.getGameAction(deviceKey);
        } catch (IllegalArgumentException ex) {
            return 254;
        }

        // game actions as defined by Canvas: UP, DOWN, LEFT, RIGHT, FIRE
        if (action == Canvas.UP) {
            return 221;
        }
        else if (action == Canvas.DOWN) {
            return 222;
        }
        else if (action == Canvas.LEFT) {
            return 223;
        }
        else if (action == Canvas.RIGHT) {
            return 224;
        }
        else if (action == Canvas.FIRE) {
            return 225;
        }

        return 254;
    }
}
