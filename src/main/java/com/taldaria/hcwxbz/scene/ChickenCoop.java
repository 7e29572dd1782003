/*
 * Models a hen house that sits on one board cell. It positions itself from the cell index, marks
 * that cell HAS_FOOD, and computes five peck points where the chicks it owns sit. On special
 * defense maps it shows the idle sprite and starts with no chicks; otherwise it spawns birdCount
 * MovingAnimal chicks at once, and attachChicken can add more later while also registering them
 * with a SpriteHost. update forwards to every chick, the counting, feeding and cleanup methods
 * scan the list by AnimalState, and each draw method pushes and pops its own GL matrix around the
 * coop's position.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.AnimalState;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ChickenState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.events.SpriteHost;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.animals.MovingAnimal;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class ChickenCoop extends Actor {

    public int cellIndex;
    public ChickenState state;

	/**
	 * Passes the kind to chicks in the InCell state, in list order. For any kind except Gorilla,
	 * only the first such chick gets it and its index is returned. A Gorilla reaches every InCell
	 * chick and returns the last one's index. -1 means no chick was in the cell.
	 */
	public final int feed(ItemKind kind) {
		int result = -1;
		for (int index = 0; index < this.chickens.size(); ++index) {
			if (((MovingAnimal) this.chickens.get(index)).state == AnimalState.InCell) {
				((MovingAnimal) this.chickens.get(index)).onKindEvent(kind);
				if (kind != ItemKind.Gorilla) {
					return index;
				}	
				result = index;
			}
		}
		return result;
	}

    /**
     * Raw list that only ever holds MovingAnimal; getChickens returns this same list, so callers
     * and the coop share it.
     */
    private ArrayList chickens = new ArrayList();
    private LevelMode mapType;
    private GameWorld clock;
    private GameEngine stage;
    private Board cellGrid;
    public TextureMesh currentSprite;
    private TextureMesh baseSprite;
    private TextureMesh idleSprite;
    private TextureMesh eatSprite;
    private TextureMesh deadSprite;
    private TextureMesh sleepSprite;
    private TextureMesh featherSprite;
    private float originX;
    private float originY;
    private float offsetX;
    private float offsetY;
    // Spots inside the coop where each chick sits
    private float[][] peckPoints;

    public ChickenCoop(LevelMode type, GameWorld clock, Board grid, GameEngine stage, int cellIndex, int birdCount) {
        this.clock = clock;
        this.cellGrid = grid;
        this.stage = stage;
        this.mapType = type;
        this.cellIndex = cellIndex;
        this.state = ChickenState.Normal;

        this.info = new ActorInfo(ItemKind.HenHouse);

        this.featherSprite = stage.createSprite(0xA0001);
        this.baseSprite = stage.createSprite(0xA0000);
        this.idleSprite = stage.createSprite(0x170000);
        this.eatSprite = stage.createSprite(0x170001);
        this.deadSprite = stage.createSprite(0x170002);
        this.sleepSprite = stage.createSprite(0x170003);

        if (type == LevelMode.SpecialDefenseMap) this.currentSprite = this.idleSprite;
        else this.currentSprite = this.baseSprite;

        // Cells are 50 by 40 on a 24-column board, shifted back four cells on each axis. For
        // example, cellIndex 53 is column 5, row 2, giving an origin of (50, -80).
        originX = 50.0F * (cellIndex % 24 - 4);
        originY = 40.0F * (cellIndex / 24 - 4);
        // These offsets centre the sprite chosen above inside its cell, so the map type also
        // affects the coop's position.
        offsetX = 0.5F * (50.0F - currentSprite.getWidth());
        offsetY = 0.5F * (40.0F - currentSprite.getHeight());
        this.x = originX + offsetX;
        this.y = originY + offsetY;
        // The cell is marked HAS_FOOD in every map mode, even when no chicks are spawned.
        this.cellGrid.getCells()[cellIndex].state = CellState.HAS_FOOD;

        // All five spots are derived from x, y and the feather sprite size. spawnChickens and
        // attachChicken index this array by chick number, so only numbers 0 to 4 work; a higher
        // number throws ArrayIndexOutOfBoundsException.
        this.peckPoints = new float[5][2];
        this.peckPoints[0][0] = x + 0.4F * (this.currentSprite.getWidth() - 1.8F * this.featherSprite.getWidth()) + 0.6F * (1.0F * this.featherSprite.getWidth());
        this.peckPoints[0][1] = y + 0.5F * this.featherSprite.getHeight();
        this.peckPoints[1][0] = x + 0.4F * (this.currentSprite.getWidth() - 1.2F * this.featherSprite.getWidth()) + 0.6F * (0.0F * this.featherSprite.getWidth());
        this.peckPoints[1][1] = y + 1.0F * this.featherSprite.getHeight();
        this.peckPoints[2][0] = x + 0.4F * (this.currentSprite.getWidth() - 1.2F * this.featherSprite.getWidth()) + 0.6F * (1.0F * this.featherSprite.getWidth());
        this.peckPoints[2][1] = y + 1.0F * this.featherSprite.getHeight();
        this.peckPoints[3][0] = x + 0.4F * (this.currentSprite.getWidth() - 1.8F * this.featherSprite.getWidth()) + 0.6F * (0.0F * this.featherSprite.getWidth());
        this.peckPoints[3][1] = y + 0.5F * this.featherSprite.getHeight();
        this.peckPoints[4][0] = x + 0.4F * (this.currentSprite.getWidth() - 1.8F * this.featherSprite.getWidth()) + 0.6F * (2.0F * this.featherSprite.getWidth());
        this.peckPoints[4][1] = y + 0.5F * this.featherSprite.getHeight();

        if (type != LevelMode.SpecialDefenseMap) {
            spawnChickens(clock, stage, birdCount);
        }
        this.layer = 3;
    }

    private void spawnChickens(GameWorld clock, GameEngine stage, int count) {
        int idx;
        for(idx = 0; idx < count; ++idx) {
            // Spawned chicks pass false here, while attachChicken passes true; that is the only
            // difference in how the two are constructed.
            this.chickens.add(new MovingAnimal(clock, stage, idx, this.peckPoints[idx][0], this.peckPoints[idx][1], false));
        }
    }

    @Override
    public final void update() {
        for(int idx = 0; idx < this.chickens.size(); ++idx) {
            ((MovingAnimal)this.chickens.get(idx)).update();
        }
    }

    /**
     * Only a chick in the Lost state is released; a chick in any other state is left unchanged. An
     * idx outside the list throws.
     */
    public final void relocateChicken(float multiplier, float offsetY, int idx) {
        if(((MovingAnimal)this.chickens.get(idx)).state == AnimalState.Lost) {
            ((MovingAnimal)this.chickens.get(idx)).release(multiplier, offsetY);
        }
    }

    /**
     * Always creates a new chick rather than reusing one. It starts the chick from (startX,
     * startY) via startHog, keeps it in this list so update reaches it, and also adds it to the
     * host as an actor.
     */
    public final void attachChicken(SpriteHost host, float startX, float startY, int idx) {
        GameWorld world = this.clock;
        MovingAnimal chicken = new MovingAnimal(world, this.stage, idx, this.peckPoints[idx][0], this.peckPoints[idx][1], true);
        chicken.startHog(startX, startY);
        this.chickens.add(chicken);
        host.addActor(chicken);
    }

	@Override
	public final void draw(GL10 gl) {
		gl.glPushMatrix();
	    gl.glTranslatef(this.x, this.y, 0.0F);
	    // On special defense maps the sprite is raised by a quarter of its height, the same shift
	    // that drawDead and drawSleepingChicken apply.
	    if(this.mapType == LevelMode.SpecialDefenseMap) {
	       gl.glTranslatef(0.0F, 0.25F * this.currentSprite.getHeight(), 0.0F);
	    }
	
	    this.currentSprite.draw(gl);
	    gl.glPopMatrix();
	}

    /**
     * Counts every chick whose state is not Death, so chicks that are Lost or out of the cell
     * still count as alive.
     */
    public final int countAlive() {
        int alive = 0;

        for(int index = 0; index < this.chickens.size(); ++index) {
            if(((MovingAnimal)this.chickens.get(index)).state != AnimalState.Death) {
                ++alive;
            }
        }

        return alive;
    }

    public final void cleanupChickens() {
        int current = 0;

        // After a removal the index steps back, so the chick that slides into the freed slot is
        // still checked.
        for(int index = 0; index < this.chickens.size(); ++index) {
            if(((MovingAnimal)this.chickens.get(index)).isHostile) {
                this.chickens.remove(index);
                --index;
            }
        }

        // Every chick that survives the removal pass is returned to its cell.
        while(current < this.chickens.size()) {
            ((MovingAnimal)this.chickens.get(current)).resetToCell();
            ++current;
        }

    }

    public final void killChicken(int index) {
        ((MovingAnimal)this.chickens.get(index)).state = AnimalState.Death;
    }

    /**
     * Only chicks out of the cell get a shadow drawn; InCell chicks draw nothing here.
     */
    public final void drawFreeChickens(GL10 gl) {
        for(int index = 0; index < this.chickens.size(); ++index) {
            if(((MovingAnimal)this.chickens.get(index)).state != AnimalState.InCell) {
                ((MovingAnimal)this.chickens.get(index)).drawShadow(gl);
            }
        }
    }

    public final ArrayList getChickens() {
        return this.chickens;
    }

    public final void drawSleepingChicken(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(this.x, this.y, 0.0F);
        // Centres the sleep sprite over the coop and raises it by a quarter of the coop sprite's
        // height, less 15% of the difference in height between the two sprites.
        gl.glTranslatef(-0.5F * (this.sleepSprite.getWidth() - this.currentSprite.getWidth()),
           0.25F * this.currentSprite.getHeight() - 0.15F * (this.currentSprite.getHeight() - this.sleepSprite.getHeight()),
           0.0F);
        this.sleepSprite.draw(gl);
        // This undoes the sleep-sprite offsets except the quarter-height raise. The eat sprite is
        // therefore drawn at the coop's x, raised by 0.25 of the coop sprite's height.
        gl.glTranslatef(0.5F * (this.sleepSprite.getWidth() - this.currentSprite.getWidth()),
           0.15F * (this.currentSprite.getHeight() - this.sleepSprite.getHeight()), 0.0F);
        this.eatSprite.draw(gl);
        gl.glPopMatrix();
    }

    public final void drawDead(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(this.x, this.y, 0.0F);
        gl.glTranslatef(0.0F, 0.25F * this.currentSprite.getHeight(), 0.0F);
        this.deadSprite.draw(gl);
        gl.glPopMatrix();
    }

    /**
     * The depth-sort key is y plus a quarter of the sprite height, the same shift used when
     * drawing on defense maps.
     */
    @Override
    public final float getSortY() {
        return this.y + 0.25F * this.currentSprite.getHeight();
    }
}
