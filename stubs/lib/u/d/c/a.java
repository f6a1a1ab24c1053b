// Stand-in for a class of the React Native image picker library, which no Maven registry serves; the
// sources name it by its obfuscated name. It is the result of a crop: the files the crop left behind.
package u.d.c;

import java.io.File;

public class a {
    public File a;
    public File b;
}
