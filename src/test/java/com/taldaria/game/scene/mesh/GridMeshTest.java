/*
 * Checks that GridMesh draws a frame as a nine-slice: a 3x3 grid of quads whose border cells keep
 * their texture size while the middle row and column stretch. The test reads the private vertex
 * and texture-coordinate buffers by reflection and collects the distinct x, y and u values over
 * all 54 vertices. It then sums the areas of the 18 triangles to show that the panel is covered
 * exactly once.
 */
package com.taldaria.game.scene.mesh;

import static org.junit.Assert.assertEquals;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.scene.TexturedNode;
import com.taldaria.game.texture.Texture;

import java.nio.ByteBuffer;
import java.util.TreeSet;

import org.junit.Test;

public class GridMeshTest {

	/**
	 * Reads a float buffer field of TexturedNode in native byte order. position(0) makes the float
	 * view start at the first vertex whatever the shared position was.
	 */
	static float[] floats(TexturedNode node, String name) throws Exception {
		java.lang.reflect.Field field = TexturedNode.class.getDeclaredField(name);
		field.setAccessible(true);
		ByteBuffer buffer = ((ByteBuffer) field.get(node)).duplicate().order(java.nio.ByteOrder.nativeOrder());
		float[] out = new float[buffer.capacity() / 4];
		buffer.position(0);
		buffer.asFloatBuffer().get(out);
		return out;
	}

	@Test
	public void nineSliceKeepsCornersAndStretchesTheMiddle() throws Exception {
		Bounds frame = new Bounds(new Texture(null, 128, 64), 64, 0, 64, 64, 1, 1);
		GridMesh mesh = new GridMesh(frame);
		mesh.setMargins();
		mesh.setSize(200, 100);

		float[] xyz = floats(mesh, "vertices");
		float[] uv = floats(mesh, "texCoords");
		TreeSet<Float> xs = new TreeSet<Float>(), ys = new TreeSet<Float>(), us = new TreeSet<Float>();
		float area = 0;
		for (int v = 0; v < 54; v++) {
			xs.add(xyz[v * 3]);
			ys.add(xyz[v * 3 + 1]);
			us.add(uv[v * 2]);
		}
		for (int t = 0; t < 18; t++) {
			int a = t * 9;
			// Half the absolute cross product of two triangle edges. Each vertex holds x, y and z,
			// so a + 3 and a + 6 are the x of the second and third vertices.
			area += Math.abs((xyz[a + 3] - xyz[a]) * (xyz[a + 7] - xyz[a + 1]) - (xyz[a + 6] - xyz[a]) * (xyz[a + 4] - xyz[a + 1])) / 2;
		}
		// 10-unit borders at their own size, the rest stretched, the whole rect covered once
		assertEquals("[0.0, 10.0, 190.0, 200.0]", xs.toString());
		assertEquals("[0.0, 10.0, 90.0, 100.0]", ys.toString());
		// The frame covers u 0.5 to 1 of a 128-wide texture, so a 10-unit border takes 10 / 128 =
		// 0.078125 of u on each side.
		assertEquals("[0.5, 0.578125, 0.921875, 1.0]", us.toString());
		// Nine cells of two triangles each must add up to exactly 200 * 100 = 20000, with no gap
		// and no overlap.
		assertEquals(20000f, area, 0.01f);
		// first vertex: top-left of the panel shows the top-left texel of the frame
		assertEquals(0f, xyz[0], 0f);
		assertEquals(100f, xyz[1], 0f);
		assertEquals(0.5f, uv[0], 0f);
		assertEquals(0f, uv[1], 0f);
	}
}
