// Stand-in for PonderScene (Ponder): what one played storyboard recorded.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.element.WorldSectionElement;

public class PonderScene {
    public final String namespace;
    /** Set by title(id, title). */
    public String id, title;
    public int idleTicks, modifyBlockEntityCalls;
    public boolean finished;
    /** In text() order: texts.get(i) is lang text_(i+1). */
    public final List<TextElementBuilder> texts = new ArrayList<>();
    public final List<InputElementBuilder> controls = new ArrayList<>();
    /** Independent sections with their summed moves/rotations. */
    public final List<WorldSectionElement> sections = new ArrayList<>();
    /** Other instructions, one line each ("show ..", "hide ..", "move ..", "rotate ..", "kineticSpeed ..", ..). */
    public final List<String> events = new ArrayList<>();

    public PonderScene(String namespace) { this.namespace = namespace; }
}
