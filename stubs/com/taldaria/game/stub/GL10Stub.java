// Stand-in for the device's OpenGL ES 1 renderer, for tests and the launcher: a GL10 that gives
// out increasing texture names, reports no error and draws nothing.
package com.taldaria.game.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Unlike a real GL10, every call except glGenTextures does nothing, int results are 0, and texture
 * names count up from 1 per proxy.
 */
public final class GL10Stub {

   public static GL10 create() {
      return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class}, new InvocationHandler() {
         private int nextName = 1;

         public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if(name.equals("glGenTextures")) {
               for(int i = 0; i < (Integer)args[0]; ++i) {
                  if(args[1] instanceof IntBuffer) {
                     ((IntBuffer)args[1]).put(this.nextName++);
                  } else {
                     ((int[])args[1])[(Integer)args[2] + i] = this.nextName++;
                  }
               }
            } else if(name.equals("equals")) {
               return proxy == args[0];
            } else if(name.equals("hashCode")) {
               return System.identityHashCode(proxy);
            } else if(name.equals("toString")) {
               return "GL10Stub";
            }
            return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
         }
      });
   }
}
