/*
 * Stand-in for the GPU under libGDX's headless backend, which has no GL: shaders are made, compile
 * and link, and every other call answers 0, false, an empty string or nothing.
 */
package hoststubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class HeadlessGpu {
	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
				return 1;
			Class<?> type = method.getReturnType();
			if (type == String.class)
				return "";
			return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
		});
	}
}
