/*
 * Describes one action: a name, an enabled flag, a kind code, integer arguments, a position and a
 * frame. It is bound to a Graphics, a BaseWidget or an ActionTarget, depending on the constructor
 * used. Only the ActionTarget constructor does setup work, and that work depends on the kind.
 * execute does nothing in this class, so the fields are only state that other code reads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Action {

    String name;
    boolean enabled;
    int state;
    int kind;
    int[] args;
    int x;
    int y;
    int frame;
    ActionTarget owner;

    Graphics graphics;
    BaseWidget target;
    int[] values;
    String originalKey;

    public Action(String name, Graphics graphics, int type, int[] args) {
        this.name = name;
        this.graphics = graphics;
        this.kind = type;
        this.args = args;
        this.enabled = true;
    }

    public Action(String name, BaseWidget target, int type, int[] args) {
        this.name = name;
        this.target = target;
        this.kind = type;
        this.args = args;
        this.enabled = true;
    }

    public Action(String name, ActionTarget owner, int type, int[] args) {
        this.name = name;
        this.owner = owner;
        this.kind = type;
        this.args = args;
        this.enabled = true;
        // The key is "original" followed by the owner's id; an owner whose id is 5 gets the key
        // original5.
        this.originalKey = new StringBuffer().append("original")
                .append(owner.getId()).toString();

        // For kinds 3, 4 and 7, whatever the cache returns for the owner's id is stored a second
        // time under originalKey. Kind 0 keeps args as values and hands them to the owner. Any
        // other kind does no setup here.
        switch (type) {
            case 3:
                ImageCache.getInstance().put(originalKey,
                        ImageCache.getInstance().get(owner.getId()));
                break;

            case 4:
                ImageCache.getInstance().put(originalKey,
                        ImageCache.getInstance().get(owner.getId()));
                break;

            case 7:
                ImageCache.getInstance().put(originalKey,
                        ImageCache.getInstance().get(owner.getId()));
                break;

            case 0:
                this.values = args;
                owner.setValues(this.values);
                break;
        }
    }

    public final void setEnabled(boolean state) {
        this.enabled = state;
    }

    /**
     * The value goes into frame, not into state.
     */
    public final void setState(int state) {
        this.frame = state;
    }

    /**
     * The value goes into state, which holds the code.
     */
    public final void setCode(int code) {
        this.state = code;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void execute() {
    }
}
