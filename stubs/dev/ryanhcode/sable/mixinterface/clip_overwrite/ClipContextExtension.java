// Stand-in for Sable's ClipContext extension (Sable): the sub-level a ray cast ignores.
package dev.ryanhcode.sable.mixinterface.clip_overwrite;

import dev.ryanhcode.sable.sublevel.SubLevel;

public interface ClipContextExtension {
    void sable$setIgnoredSubLevel(SubLevel subLevel);

    SubLevel sable$getIgnoredSubLevel();
}
