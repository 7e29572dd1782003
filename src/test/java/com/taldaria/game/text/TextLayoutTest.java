package com.taldaria.game.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldaria.game.core.TextureAtlas;
import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.scene.TexturedNode;
import com.taldaria.game.stub.GL10Stub;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.game.texture.Texture;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {

	/** The whole of a 256x256 atlas image, the text renderer's drawing area. */
	static Bounds atlasFrame() {
		Texture atlasImage = new Texture(null, 256, 256);
		Bounds frame = new Bounds(atlasImage, 0, 0, 256, 256, 1, 1);
		new TextureAtlas(null, 0, new Texture[] { atlasImage }, new Bounds[] { frame });
		return frame;
	}

	@Test
	public void breaksLinesAtSpacesAndNewlines() throws Exception {
		Bounds frame = atlasFrame();
		TextRenderer renderer = new TextRenderer(frame);
		TextStyle style = new TextStyle("font", 12, 0xFFFFFFFF);
		TextLayout layout = new TextLayout();
		renderer.layoutText(style, "aa bb cc\ndd", layout);
		// packed chars drop the newline; breaks: type, start, end, style
		assertEquals("aa bb ccdd", new String(layout.chars));
		assertArrayEquals(new int[] { 3, 2, 3, 0, 3, 5, 6, 0, 1, 8, 8, 0, 4, 10, 10, 0 }, layout.breakData);
		// fixed metrics, as the host's fonts measure nothing: 10 units a char, lines of 12
		Arrays.fill(layout.advances, 10f);
		layout.styles[0].ascentPx = 10;
		layout.styles[0].lineHeight = 12;
		TextSpacing spacing = new TextSpacing();
		TextSprite sprite = new TextSprite(renderer, frame, style, layout, spacing);

		renderer.buildQuads(sprite, layout);
		assertEquals(80f, sprite.getWidth(), 0f);
		assertEquals(24f, sprite.getHeight(), 0f);

		// 55 wide: "aa bb" | "cc" | "dd"
		spacing.setMaxWidth(55);
		spacing.setLimited(true);
		renderer.buildQuads(sprite, layout);
		assertEquals(50f, sprite.getWidth(), 0f);
		assertEquals(36f, sprite.getHeight(), 0f);

		// drawing renders the three lines into the atlas as three quads
		GL10 gl = GL10Stub.create();
		sprite.draw(gl);
		java.lang.reflect.Field count = TexturedNode.class.getDeclaredField("vertexCount");
		count.setAccessible(true);
		assertEquals(18, count.get(sprite));
		assertTrue(frame.texture.loaded);

		// after a context loss every sprite renders again
		assertFalse(renderer.syncVersion(sprite));
		Thread.sleep(5);
		renderer.clear();
		assertTrue(renderer.syncVersion(sprite));
	}

	@Test
	public void longTextIdeographsAndTallRunsLayOutAndUploadWhole() throws Exception {
		Bounds frame = atlasFrame();
		TextRenderer renderer = new TextRenderer(frame);
		TextStyle style = new TextStyle("font", 12, 0xFFFFFFFF);
		TextLayout layout = new TextLayout();
		// 200 words: 199 spaces and the end, 4 ints each
		renderer.layoutText(style, "a" + " a".repeat(199), layout);
		assertEquals(800, layout.breakData.length);

		// a line may break before the second ideograph, not before the one it starts with
		renderer.layoutText(style, "\u4e2d\u4e2dabcdefgh", layout);
		Arrays.fill(layout.advances, 10f);
		layout.styles[0].ascentPx = 50;
		layout.styles[0].lineHeight = 60;
		TextSpacing spacing = new TextSpacing();
		spacing.setMaxWidth(55);
		spacing.setLimited(true);
		TextSprite sprite = new TextSprite(renderer, frame, style, layout, spacing);
		renderer.buildQuads(sprite, layout);
		assertEquals(90f, sprite.getWidth(), 0f);
		assertEquals(120f, sprite.getHeight(), 0f);

		// runs taller than 48 pixels upload every row of their region
		final ArrayList<int[]> uploads = new ArrayList<int[]>();
		final GL10 stub = GL10Stub.create();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glTexSubImage2D")) {
				uploads.add(new int[] { (Integer) args[4] * (Integer) args[5] * 4, ((Buffer) args[8]).remaining() });
			}
			return method.invoke(stub, args);
		});
		sprite.draw(gl);
		assertEquals(2, uploads.size());
		for (int[] upload : uploads) {
			assertEquals(upload[0], upload[1]);
		}
	}
}
