package com.taldaria.game.scene;

// 场景节点 Renderable &  Transformable
public abstract class SceneNode extends Transform2D implements Drawable2
{
}
