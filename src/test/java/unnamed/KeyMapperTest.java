/*
 * Checks KeyMapper's key translation. Before a canvas is set, translateKeyCode throws. Once the
 * emulator's GAMECANVAS is set, each raw key code maps to its expected code, and key 1000 gives
 * 254.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.hellomoto.fullscreen.game.GAMECANVAS;

public class KeyMapperTest {

    @Test
    public void translatesDigitsSoftKeysAndGameActions() throws Exception {
        KeyMapper mapper = KeyMapper.getInstance();
        try {
            mapper.translateKeyCode(53);
            fail();
        } catch (RuntimeException expected) {
        }
        Phone.start(null);
        mapper.setCanvas(new GAMECANVAS());
        int[] keys = {48, 53, 57, 35, 42, -6, -7, -1, -2, -3, -4, -5, 1000};
        // Digits map to 200 plus their value: 48 to 200, 53 to 205, 57 to 209.
        int[] codes = {200, 205, 209, 211, 212, -201, -202, 221, 222, 223, 224, 225, 254};
        for (int i = 0; i < keys.length; i++) {
            assertEquals("key " + keys[i], codes[i], mapper.translateKeyCode(keys[i]));
        }
    }
}
