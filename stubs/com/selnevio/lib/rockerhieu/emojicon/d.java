// Stand-in for the emojicon library's emoji-clicked callback (relocated, obfuscated name; not on Maven Central).
package com.selnevio.lib.rockerhieu.emojicon;

public interface d {
	void a(com.selnevio.lib.rockerhieu.emojicon.a.a_2 emojicon);
}
