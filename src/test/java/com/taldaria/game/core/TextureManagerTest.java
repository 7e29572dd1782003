package com.taldaria.game.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.stub.GL10Stub;
import com.taldaria.game.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {

	@Test
	public void queuesLoadsAndUnloadsAndResolvesRegionIds() {
		TextureAtlas[] atlases = new TextureAtlas[54];
		Texture[][] textures = new Texture[54][];
		Bounds[][] frames = new Bounds[54][];
		for (int i = 0; i < atlases.length; i++) {
			textures[i] = new Texture[] { new Texture(null, 64, 64), new Texture(null, 64, 64) };
			frames[i] = new Bounds[] { new Bounds(textures[i][0], 0, 0, 64, 64, 1, 1), new Bounds(textures[i][1], 0, 0, 32, 32, 1, 1) };
			atlases[i] = new TextureAtlas(null, i, textures[i], frames[i]);
		}
		TextureManager manager = new TextureManager();
		manager.setComponents(atlases);
		GL10 gl = GL10Stub.create();

		// high 16 bits pick the component, low bits the frame; unknown components give null
		assertSame(frames[3][1], manager.getRegion(0x00030001));
		assertNull(manager.getRegion(0x00400000));

		manager.processQueues(gl);
		assertFalse(manager.processQueues(gl));

		manager.queueLoad(3);
		manager.queueLoad(3);
		assertTrue(manager.processQueues(gl));
		// texture 0 is left to a lazy bind; the others load
		assertFalse(textures[3][0].loaded);
		assertTrue(textures[3][1].loaded);
		assertTrue(textures[3][1].textureIds[0] != 0);
		assertFalse(textures[4][1].loaded);

		manager.queueUnload(3);
		assertFalse(manager.processQueues(gl));
		assertFalse(textures[3][1].loaded);

		// a load withdrawn before the queues run is skipped
		manager.queueLoad(5);
		manager.queueUnload(5);
		assertFalse(manager.processQueues(gl));
		assertFalse(textures[5][1].loaded);

		// after a context loss every component that was not unloaded is loaded again
		manager.queueLoad(6);
		manager.processQueues(gl);
		manager.refreshAll();
		assertFalse(textures[6][1].loaded);
		assertTrue(manager.processQueues(gl));
		assertTrue(textures[6][1].loaded);
		assertFalse(textures[3][1].loaded);

		frames[7][0].bind(gl);
		assertTrue(textures[7][0].loaded);
	}
}
