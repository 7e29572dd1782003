/*
 * Registers scenes by id and switches between them. queueScene buffers requests, and
 * commitTransition takes the latest one and lets the resolver map its id. It then swaps textures
 * and encodes the old scene's exit and the new scene's enter transitions into one list, which is
 * run with this manager. applyTransition moves a single scene through its states. Map access is
 * locked because findScene reuses one mutable key.
 */
package com.taldaria.game.core;

import java.util.HashMap;
import java.util.Iterator;

import com.taldaria.game.collections.RingBuffer;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.util.LookupKey;

public final class SceneManager {
	private Scene currentScene;
	private GameEngine engine;
	private HashMap scenes;
	private LookupKey lookupKey;
	private TextureManager textureManager;
	private TransitionList transitions;
	private RingBuffer pendingScenes;
	private SceneResolver resolver;
	

	public SceneManager(GameEngine engine, SceneResolver resolver, TextureManager textureManager) {
		this.resolver = resolver;
		this.engine = engine;
		this.scenes = new HashMap();
		this.lookupKey = new LookupKey();
		this.textureManager = textureManager;
		this.transitions = new TransitionList();
		this.pendingScenes = new RingBuffer(new Scene[8]);
	}

	
	public final Scene getCurrentScene() { return currentScene; }

	/** Informs all scenes of viewport
	 * 
	 * @param width
	 * @param height
	 */
	public final void setViewport(float width, float height) {
		synchronized (scenes) {
			for (Iterator iterator = scenes.keySet().iterator(); iterator
					.hasNext();) {
				LookupKey key = (LookupKey) iterator.next();
				((Scene) scenes.get(key)).resize(engine, width, height);
			}
		}
	}

	public final void queueScene(int sceneId) {
		Scene scene = findScene(sceneId);
		if (scene != null) {
			pendingScenes.offer(scene);
		}
	}

	public final Scene findScene(int sceneId) {
		synchronized (scenes) {
			// The shared key is mutated here, so the lock covers both the write and the map
			// lookup.
			lookupKey.value = sceneId;
			return (Scene) scenes.get(lookupKey);
		}
	}
	
	/** Manages scene transitions
	 * 
	 */
	public final void applyTransition(int sceneToUpdate, int action) {
		// sceneToUpdate must name a registered scene.
		Scene scene = findScene(sceneToUpdate);
		int state = scene.getState();
		// Every path walks the state order STARTED, RUNNING, PAUSED, FINISHED so each hook fires,
		// and FINISHED scenes are started first. For example, STOP on a STARTED scene resumes,
		// pauses and then stops it, while a scene already in the target state returns untouched.
		switch (action) {
		case Scene.TRANSITION_START:
		case Scene.TRANSITION_RESUME:
			switch (state) {
			case Scene.STATE_STARTED:
			case Scene.STATE_PAUSED:
				break;
			case Scene.STATE_FINISHED:
				// force scene initialization
				scene.start(engine);
				break;
			default:
				return;
			}
			// resume scene execution
			scene.resume();
			break;
		case Scene.TRANSITION_PAUSE:
			switch (state) {
			case Scene.STATE_FINISHED:
				scene.start(engine);
			case Scene.STATE_STARTED:
				scene.resume();
				break;
			case Scene.STATE_RUNNING:
				break;
			default:
				return;
			}
			scene.pause();
			break;
		case Scene.TRANSITION_STOP: // STOP
			switch (state) {
			case Scene.STATE_STARTED:
				scene.resume();
			case Scene.STATE_RUNNING:
				scene.pause();
				break;
			case Scene.STATE_PAUSED:
				break;
			default:
				return;
			}
			scene.stop();
		}

	}

	public final void registerScene(Scene scene) {
		synchronized (scenes) {
			// Each entry gets its own key so later findScene calls cannot alter it; a repeated id
			// replaces the earlier scene.
			scenes.put(new LookupKey(scene.sceneId), scene);
		}
	}

	public final void commitTransition() {
		Scene scene = null;
		Scene queued;
		
		/*
		 * consume queue, the last queued scene is taken
		 */
		while ((queued = (Scene) pendingScenes.poll()) != null) {
			// Only the newest queued scene counts: queuing 3 then 5 enters 5.
			scene = queued;
		}
		/*
		 * switch to the resolved scene
		 */
		if (scene != null && currentScene != scene) {
			int sceneId = scene.sceneId;
			// The resolver may redirect the id; the result must be registered, and currentScene
			// must already be set by enterFirstScene or an earlier switch.
			sceneId = this.resolver.resolve(sceneId);
			scene = findScene(sceneId);
			
			if (currentScene != scene) {
				// scene change requested
				transitions.clear();
				// encode exit transitions 
				currentScene.encodeExit(transitions);
				// Textures of the old scene are unloaded before the new scene's are loaded.
				currentScene.unloadTextures(textureManager);
				scene.loadTextures(textureManager);
				
				scene.encodeEnter(transitions);
				transitions.forEach(this);
				currentScene = scene;
			}
		}
	}


	public final void refreshTextures() {
		// Unloads the textures of every scene but the current one, then loads the current one's;
		// currentScene must be set.
		Scene scene = currentScene;
		synchronized (scenes) {
			for (Iterator iterator = scenes.keySet().iterator(); iterator
					.hasNext();) {
				LookupKey key = (LookupKey) iterator.next();
				Scene other = ((Scene) scenes.get(key));
				if (other != scene)
					other.unloadTextures(textureManager);
			}
		}
		scene.loadTextures(textureManager);
	}
	
	public final void enterFirstScene() {
		// Scene id 1 must be registered; it becomes current without going through the resolver.
		Scene scene = findScene(1);
		currentScene = scene;
		transitions.clear();
		currentScene.encodeEnter(transitions);
		transitions.forEach(this);
	}

}
