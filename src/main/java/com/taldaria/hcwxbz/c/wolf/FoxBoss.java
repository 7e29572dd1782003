/*
 * Drives a boss creature that picks a sprite pair and an under-body mesh on each update, lays out
 * its attached sprites relative to the chosen animation, and draws them in a fixed order. update()
 * waits out the spawn delay and inactive state, then plays the dying frames once dying is set.
 * Otherwise it runs the base update and chooses a pose from the hit state or the movement
 * direction. trigger() takes an item through engine.takeFood and sets carryingChick, which
 * switches poses to each pair's second entry and shows a carried sprite with three fading orbs.
 * chickDropped limits dropFood to one call per death and is cleared by reset() and enter().
 */
package com.taldaria.hcwxbz.c.wolf;

import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.scene.Creature;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;

import javax.microedition.khronos.opengles.GL10;

public class FoxBoss extends Creature {
	
	/**
	 * Set once the carried item has been dropped during the current death; reset() and enter()
	 * clear it so a later death can drop again.
	 */
	private boolean	chickDropped	= false;

	public FoxBoss(LevelMode levelMode, int[] checkPoint, GameWorld world,
			Board board, GameEngine gameEngine, int[] viewPoint, int index,
			float worldToGameScaleFactor, boolean expandMapLevelTiles) {
		super(levelMode, checkPoint, world, board, gameEngine, ItemKind.Fox, viewPoint,
				index, worldToGameScaleFactor, expandMapLevelTiles, GameEvent.KillFox);
		// mesh needs a value before any pose is chosen, because the Null direction case lays out
		// parts without calling selectAnim.
		mesh = bodyMesh;

		spinAnimA = new AnimatedSprite(engine, gameEngine, spinFramesA, 150);
		spinAnimB = new AnimatedSprite(engine, gameEngine, spinFramesB, 150);

		spinAnimA.setPivot(0.5f, 0.5f);
		spinAnimB.setPivot(0.5f, 0.5f);

		// In every pair, index 0 is the normal pose and index 1 is the carrying pose; update, not
		// the array name, decides which direction uses which pair.
		spinAnims = new AnimatedSprite[] { spinAnimA, spinAnimB };
		upAnims = new AnimatedSprite[] { attackUpAnim, swingAnimB };
		leftAnims = new AnimatedSprite[] { runAnim, altRunAnim };
		downAnims = new AnimatedSprite[] { crouchAnim, altCrouchAnim };
		rightAnims = new AnimatedSprite[] { jumpAnim, altJumpAnim };
		upRightAnims = new AnimatedSprite[] { climbAnim, altClimbAnim };
		downRightAnims = new AnimatedSprite[] { fallAnim, altFallAnim };
		// Both entries are the same sprite, so the hurt pose is unaffected by carryingChick.
		hurtAnims = new AnimatedSprite[] { stillAnim, stillAnim };

		// deathAnims is used only as a hit pose when frozen or struck by ICE; the dying state
		// itself plays dyingAnim.
		deathAnimB = new AnimatedSprite(engine, gameEngine,
				1114140, 1, 0.5f, 0.5f, 3000);
		deathAnimA = new AnimatedSprite(engine, gameEngine,
				1114112, 1, 0.5f, 0.5f, 3000);
		deathAnims = new AnimatedSprite[] { deathAnimA, deathAnimB };

		// This default gives drawContent and getSortY a frame size before the first direction is
		// chosen.
		anim = runAnim;

		bodySprite = gameEngine.createSprite(131083);
		bodySprite.setPivot(0.5f, 0.5f);
		// Each orb gets a random starting alpha and fade direction so the three pulse out of step.
		for (int i = 0; i < orbs.length; i++) {
			orbs[i] = gameEngine.createSprite(131084);
			orbs[i].setPivot(0.5f, 0.5f);
			orbDirection[i] = random.nextBoolean();
			orbs[i].alpha = random.nextFloat();
		}

		// These tilts are fixed; nothing later changes orb rotation.
		orbs[0].rotation = 30f;
		orbs[1].rotation = 5f;
		orbs[2].rotation = -15f;
	}

	/**
	 * Only stores the pose, and layoutParts applies it. im_index becomes facing, the x scale of
	 * the animation, so -1 mirrors it. im_ctrl and slot_ctrl multiply the mesh's x and y scale to
	 * mirror it. ax and ay set the mesh's base scale.
	 */
	private void selectAnim(AnimatedSprite[] anims, int im_index, TextureMesh slot_mesh, int im_ctrl,
			int slot_ctrl, float p, float q, float ax, float ay) {
		// Index 1 of each pair is the variant used while carryingChick.
		if (carryingChick) {
			anim = anims[1];
		} else {
			anim = anims[0];
		}
		facing = im_index;
		mesh = slot_mesh;
		flipX = im_ctrl;
		flipY = slot_ctrl;
		// The shadow offset is a fraction of the current frame size; for example, a width of 80
		// with p 0.25 gives offsetX 20.
		offsetX = anim.getWidth() * p;
		offsetY = anim.getHeight() * q;

		scaleX = ax;
		scaleY = ay;
	}	
	
	/**
	 * Must run after selectAnim, since it reads anim, mesh, facing, offsets and scales. Every
	 * attached part is placed relative to the current anim so it follows pose changes.
	 */
	private void layoutParts() {
		float boss_height_factor = 0.3f;
		anim.setScale(facing, 1f);
		anim.setPosition(25f, anim.getHeight() * boss_height_factor);
		mesh.alpha = 0.3f;
		mesh.setPivot(0.5f, 0.5f);
		mesh.setScale(scaleX * flipX, scaleY * flipY);
		mesh.setPosition(offsetX, offsetY);
		
		if (hasHealthBar) {
			healthBar.setPivot(0f, 0f);
			// Centres the bar over a 50-wide span; for example, a bar 30 wide gets x 10.
			healthBar.setPosition((50.0f - healthBar.getWidth()) * 0.5f, anim.getHeight());
		}
		if (hitFlashOn) {
			hitFlash.setPivot(0.5f, 0.5f);
			LayoutHelper.attachTo(hitFlash, 0.5f, 0.5f, anim, 0.5f, 0.5f);
		}

		if (dying) {
			dyingAnim.setPivot(0.5f, 0.5f);
			LayoutHelper.attachTo(dyingAnim, 0.5f, 0.5f, anim, 0.5f, 0.5f);
		}

		if (frozen) {
			LayoutHelper.attachTo(iceMark, 0.5f, 1f, anim, 0.5f, -0.1f);
		}

		if(carryingChick) {
			// bodySprite is placed before the orbs because the orbs are attached to it rather than
			// to anim.
			LayoutHelper.attachTo(bodySprite, 0.5f, -0.3f, anim, 0.5f, 1f);
			LayoutHelper.attachTo(orbs[0], 0.5f, 0.5f, bodySprite, 0.3f, 0.42f);
			LayoutHelper.attachTo(orbs[1], 0.5f, 0.5f, bodySprite, 0.47f, 0.6f);
			LayoutHelper.attachTo(orbs[2], 0.5f, 0.5f, bodySprite, 0.7f,  0.5f);
		}
	}

	@Override
	public final void update() {
		// Until the spawn delay has passed the boss neither moves nor animates; orbTickTime
		// keeps following the clock so the first real update does not see a large gap.
		if(engine.getTime() - appearTime < appearDelay) {
			orbTickTime = engine.getTime();
			return;
		}
		
		if(!active) {
			return;
		}
		
		if (dying) {
			// chickDropped makes the carried item drop only once per death, even though this branch
			// runs on every update while dying.
			if (carryingChick && !chickDropped) {
				// Drops at the current position using the cell and slot recorded by trigger().
				engine.dropFood(x, y, chickCell, chickSlot);
				chickDropped = true;
			}
			
			justHit = false;
			// Dying frames advance every 100 ms from phaseStart; at 350 ms idx is 3. Past the last
			// frame, showDying is cleared and drawContent stops drawing.
			int idx = (int)((engine.getTime() - phaseStart)/100);
			if (idx >= dyingAnim.getFrameCount()) {
				showDying = false;
			} else {
				dyingAnim.setFrame(idx);
			}

			return;
		}
		
		super.update();
		
		// super.update() may have just set dying, so this is checked again here rather than relying
		// on the early return above.
		if (dying) {
			// hurtAnims holds the same sprite twice, so this pose ignores carryingChick.
			selectAnim(hurtAnims, 1, frontMesh, 1,  1, 0.55f, 0.40f, 0.9f, 0.7f);
			layoutParts();
		} else if (hurt) {
			// 此状态下不更新姿态
		} else if (inHitPose) {
			// 根据武器类型选择动画
			if(justHit) {
				// A frozen creature always uses the deathAnims pair, whatever the weapon.
				if (frozen) {
					
					selectAnim(deathAnims, 1, frontMesh, 1, 1, 0.60f, 0.15f, 0.55f, 0.5f);
				} else {
					AnimatedSprite[] anims = null;
					// Each weapon maps to upAnims, spinAnims or deathAnims; Null and unlisted
					// values leave anims null, so the previous pose stays.
					switch (weapon) {
					case Stick:
						anims = upAnims;
						break;
					case Cannon:
						anims = spinAnims;
						break;
					case HandGun:
						anims = upAnims;
						break;
					case Rifle:
						anims = spinAnims;
						break;
					case MachineGun:
						anims = upAnims;
						break;
					case ShouJia:
						anims = upAnims;
						break;
					case LandMine:
						anims = spinAnims;
						break;
					case Bomb:
						anims = spinAnims;
						break;
					case ZhaYaoTong:
						anims = spinAnims;
						break;
					case ICE:
						anims = deathAnims;
						break;
					case Null:
						anims = null;
						break;
					default:
						break;
					}
					
					if (anims != null) {
						// Both spin sprites restart on every new hit, even when upAnims is chosen,
						// so a later spin starts from its first frame.
						spinAnims[0].restart();
						spinAnims[1].restart();
						selectAnim(anims, 1, frontMesh, 1, 1, 0.60f, 0.15f, 0.55f, 0.5f);
					}	
				}
			}
			// Runs even when no new pose was chosen, re-placing parts on the pose already held.
			layoutParts();
		} else {
			// Right and Left share leftAnims and differ only in facing; Up uses downAnims and Down
			// uses rightAnims. Null keeps the current anim and only resets facing to 1.
			switch (direction) {
			case Null:
				facing = 1;
				break;
			case Right:
				selectAnim(leftAnims, 1, bodyMesh, 1, 1, 0.20f, 0.0f, 0.6f, 0.5f);
				break;
			case Left:
				selectAnim(leftAnims, -1, bodyMesh, 1, 1, 0.1f, 0.0f, 0.6f, 0.5f);
				break;
			case Right_Up:
				selectAnim(upRightAnims, 1, sideMesh, 1, 1, 0.35f, 0.20f, 0.6f, 0.6f);
				break;
			case Right_Down:
				// A slot_ctrl of -1 flips the mesh vertically for the downward diagonals.
				selectAnim(downRightAnims, 1, sideMesh, 1,-1, 0.25f, 0.15f, 0.6f, 0.6f);
				break;
			case Up:
				selectAnim(downAnims, 1, frontMesh, 1, 1, 0.52f, 0.3f, 0.55f, 0.5f);
				break;
			case Down:
				selectAnim(rightAnims, 1, frontMesh, 1, 1, 0.60f, 0.15f, 0.55f, 0.5f);
				break;
			case Left_Down:
				selectAnim(downRightAnims,-1, sideMesh,-1,-1, 0.20f, 0.1f, 0.6f, 0.6f);
				break;
			case Left_Up:
				selectAnim(upRightAnims, -1, sideMesh,-1, 1, 0.1f, 0.20f, 0.6f, 0.6f);
				break;
			default:
				break;
			}
			
			layoutParts();
		}

		if (carryingChick) {
			// 完全跑出屏幕,终止
			if (x > Config.screenWidth || x < -50.0f
					|| y > Config.screenHeight || y < -40.0f) {
				dying = true;
				engine.releaseItem(chickCell, chickSlot);
			}
			
			// Alpha moves 0.005 per millisecond, so a 20 ms gap changes it by 0.1. The direction
			// flips only after alpha reaches 0 or 1, so it can step past that bound once.
			long deltaTime = engine.getTime() - orbTickTime;
			for(int i = 0; i < orbs.length; ++i) {
				if(orbDirection[i]) {
					orbs[i].alpha += 0.005f * deltaTime;
				} else {
					orbs[i].alpha -= 0.005f * deltaTime;
				}
				
				if(orbs[i].alpha <= 0) {
					orbDirection[i] = true;
				} else if(orbs[i].alpha >= 1) {
					orbDirection[i] = false;
				}
			}
			
			// Stamping the time after each step keeps the next delta equal to just the elapsed
			// interval.
			orbTickTime = engine.getTime();
		}
	}

	@Override
	protected final void drawContent(GL10 gl) {
		// This spawn gate matches update() and also keeps the orb clock current while hidden.
		if(engine.getTime() - appearTime < appearDelay) {
			orbTickTime = engine.getTime();
			return;
		}
		
		if(!active) {
			return;
		}
		
		if (dying) {
			if (showDying) {
				dyingAnim.draw(gl);
			}
			return;
		}

		// The mesh is drawn first so it sits beneath the animation.
		mesh.draw(gl);
		// When a spin sprite shows its last frame, anim is swapped by reference to its follow-on
		// animation: B leads to swingEndAnim and A to attackEndAnim.
		if(anim == spinAnimB && anim.getFrame() >= anim.getFrameCount() - 1) {
			anim = swingEndAnim;
		}
		if(anim == spinAnimA && anim.getFrame() >= anim.getFrameCount() - 1) {
			anim = attackEndAnim;
		}

		anim.draw(gl);
		
		if(carryingChick) {
			bodySprite.draw(gl);
			for(int i = 0; i < orbs.length; ++i) {
				orbs[i].draw(gl);
			}
		}
		
		if (hasHealthBar && !dying)
			healthBar.draw(gl);
		if (frozen)
			iceMark.draw(gl);
		if (hitFlashOn)
			hitFlash.draw(gl);
	}

	@Override
	public final void trigger(int cfg_idx) {
		// Only one item can be held at a time. takeFood returning -1 means nothing was taken;
		// otherwise the slot and cfg_idx become the pair used by dropFood and releaseItem.
		if (carryingChick) {
			return;
		}
		
		int myIndex = engine.takeFood(ItemKind.Fox, cfg_idx);
		if( myIndex == -1) {
			return;
		}
		
		carryingChick = true;
		chickSlot = myIndex;
		chickCell = cfg_idx;
		
		// Restarting the orb clock stops the first fade step after pickup from using a stale gap.
		orbTickTime = engine.getTime();
	}
	
	@Override
	public final void reset() {
		// chickDropped is cleared after the base reset so the next death can drop an item again.
		super.reset();
		chickDropped = false;
	}
	
	@Override
	public final void enter(int[] checkPoints, int checkPoint) {
		super.enter(checkPoints, checkPoint);
		chickDropped = false;
	}
	
	/**
	 * Depth-sort key built from y and the current frame height; for a frame 60 high at y 100, Left
	 * gives 118 and Up gives 40.
	 */
	@Override
	public final float getSortY() {
		float drawY = y;
		switch (direction) {
		case Left:
			// Left, Right and Down sort 30% of the frame height lower, and Up sorts a full frame
			// height higher; the remaining directions use y as it is.
			drawY = y + anim.getHeight() * 0.3f;
			break;
		case Right:
			drawY = y + anim.getHeight() * 0.3f;
			break;
		case Right_Up:
			break;
		case Right_Down:
			break;
		case Up:
			drawY = y - anim.getHeight();
			break;
		case Down:
			drawY = y + anim.getHeight() * 0.3f;
			break;
		case Left_Down:
			break;
		case Left_Up:
			break;
		case Null:
			break;
		default:
			break;
		}
		return drawY;
	}

	/**
	 * Time of the last orb fade step. It is read by update, and refreshed there, in drawContent
	 * during the spawn delay, and in trigger().
	 */
	private long orbTickTime;
	
	/**
	 * Frame id tables for the two spin sprites, ten entries each, filled in the static block
	 * below.
	 */
	private static final int[] spinFramesA;
	private static final int[] spinFramesB;
	
	/**
	 * orbs and orbDirection are parallel arrays; true means that orb's alpha is rising.
	 */
	private TextureMesh[]           orbs = new TextureMesh[3];
	private boolean[]       orbDirection = new boolean[3];
	/**
	 * The carried-item sprite, drawn only while carryingChick and used as the layout parent of the
	 * orbs.
	 */
	private TextureMesh         bodySprite;

	static {
		spinFramesA = new int[] { 1114115, 1114116, 1114149, 1114150,
				1114151, 1114152, 1114153, 1114154, 1114155, 1114156 };

		spinFramesB = new int[] { 1114113, 1114114, 1114141, 1114142,
				1114143, 1114144, 1114145, 1114146, 1114147, 1114148 };
	}
	
	/**
	 * Built in the constructor. drawContent compares anim against these by reference to decide
	 * when to swap.
	 */
	private AnimatedSprite spinAnimA;
	private AnimatedSprite spinAnimB;

	/**
	 * Field initializers run after the super constructor, so engine and gameEngine are already set
	 * here.
	 */
	private AnimatedSprite stillAnim = new AnimatedSprite(engine, gameEngine,
			1114117, 3, 0.5f, 0.5f, 150);
	/**
	 * The end animations belong to no pair and are reached only through drawContent's swap.
	 */
	private AnimatedSprite attackEndAnim = new AnimatedSprite(engine, gameEngine,
			1114149, 8, 0.5f, 0.5f, 150);

	private AnimatedSprite attackUpAnim = new AnimatedSprite(engine,
			gameEngine, 1114115, 2, 0.5f, 0.5f, 150);

	private AnimatedSprite runAnim = new AnimatedSprite(engine,
			gameEngine, 1114165, 4, 0.5f, 0.5f, 100);
	private AnimatedSprite crouchAnim = new AnimatedSprite(engine, gameEngine,
			1114157, 4, 0.5f, 0.5f, 100);
	private AnimatedSprite jumpAnim = new AnimatedSprite(engine,
			gameEngine, 1114169, 4, 0.5f, 0.5f, 100);
	private AnimatedSprite climbAnim = new AnimatedSprite(engine, gameEngine,
			1114161, 4, 0.5f, 0.5f, 100);
	private AnimatedSprite fallAnim = new AnimatedSprite(engine, gameEngine,
			1114173, 4, 0.5f, 0.5f, 100);

	private AnimatedSprite swingEndAnim = new AnimatedSprite(
			engine, gameEngine, 1114141, 8, 0.5f, 0.5f, 150);
	private AnimatedSprite swingAnimB = new AnimatedSprite(engine, gameEngine,
			1114113, 2, 0.5f, 0.5f, 150);

	private AnimatedSprite altRunAnim = new AnimatedSprite(
			engine, gameEngine, 1114128, 4, 0.5f, 0.5f, 150);
	private AnimatedSprite altCrouchAnim = new AnimatedSprite(
			engine, gameEngine, 1114120, 4, 0.5f, 0.5f, 150);
	private AnimatedSprite altJumpAnim = new AnimatedSprite(
			engine, gameEngine, 1114132, 4, 0.5f, 0.5f, 150);
	private AnimatedSprite altClimbAnim = new AnimatedSprite(
			engine, gameEngine, 1114124, 4, 0.5f, 0.5f, 150);
	private AnimatedSprite altFallAnim = new AnimatedSprite(
			engine, gameEngine, 1114136, 4, 0.5f, 0.5f, 150);

	private AnimatedSprite deathAnimB;
	private AnimatedSprite deathAnimA;

	/**
	 * Hit pose for several weapons; its two entries are restarted on every new hit.
	 */
	private AnimatedSprite[] spinAnims;

	private AnimatedSprite[] upAnims;
	private AnimatedSprite[] leftAnims;
	private AnimatedSprite[] downAnims;
	private AnimatedSprite[] rightAnims;
	private AnimatedSprite[] upRightAnims;
	private AnimatedSprite[] downRightAnims;

	private AnimatedSprite[] hurtAnims;

	private AnimatedSprite[] deathAnims;
}
