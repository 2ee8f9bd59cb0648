/*
 * Walks a scene2d actor tree depth-first, children before later siblings; find stops at the first
 * actor drawing the named atlas region, while all gathers every actor of a class, nested ones
 * included.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * Finds actors in a scene, for the tests on either backend.
 */
public class Actors {
	/**
	 * The first image or image button under the group that shows the atlas region of that name.
	 */
	public static Actor find(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			TextureRegionDrawable drawable = null;
			// An ImageButton is itself a Group holding an Image of its up region, so testing the
			// button first returns the button rather than that inner image.
			if (actor instanceof ImageButton && ((ImageButton) actor).getStyle().imageUp instanceof TextureRegionDrawable)
				drawable = (TextureRegionDrawable) ((ImageButton) actor).getStyle().imageUp;
			else if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable)
				drawable = (TextureRegionDrawable) ((Image) actor).getDrawable();
			// Only atlas regions carry a name, so plain texture regions never match.
			if (drawable != null && drawable.getRegion() instanceof AtlasRegion
					&& ((AtlasRegion) drawable.getRegion()).name.equals(region))
				return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, region);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static Array<Actor> all(Group group, Class<?> type) {
		Array<Actor> found = new Array<>();
		for (Actor actor : group.getChildren()) {
			// A matching Group is still searched, so its matching descendants follow it in the
			// result.
			if (type.isInstance(actor))
				found.add(actor);
			if (actor instanceof Group)
				found.addAll(all((Group) actor, type));
		}
		return found;
	}
}
