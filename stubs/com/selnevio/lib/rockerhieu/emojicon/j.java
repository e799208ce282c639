// Stand-in for the emojicon library's backspace-clicked callback (relocated, obfuscated name; not on Maven Central).
package com.selnevio.lib.rockerhieu.emojicon;

public interface j {
	void f();
}
