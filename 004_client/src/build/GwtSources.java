import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the GWT compile of the admin client to the files javac compiles (run by the build, see pom.xml):
 * the javac excludes of pom.xml become the excludes of the client source path in a copy of Adm.gwt.xml
 * (target/gwt-module, ahead of the original on the GWT classpath), and while PlaceModule is excluded
 * (some of its place modules are not there yet) a copy of it that installs only the modules that compile,
 * PresentPlaceModule, is written to target/generated-sources/place and given to Gin instead.
 */
public class GwtSources {

    private static final String CLIENT = "ru/elrinex/middleware/adm/client/";
    private static final String PLACE_MODULE = "application/place/PlaceModule.java";

    public static void main(String[] args) throws IOException {
        Path base = Path.of(args.length > 0 ? args[0] : ".");
        String pom = Files.readString(base.resolve("pom.xml"));
        List<String> excluded = new ArrayList<>();
        Matcher m = Pattern.compile("<exclude>" + Pattern.quote(CLIENT) + "(.*?)</exclude>").matcher(pom);
        while (m.find()) {
            excluded.add(m.group(1));
        }
        Path src = base.resolve("src/main/java/" + CLIENT);
        Path generated = base.resolve("target/generated-sources/place/" + CLIENT + "application/place/PresentPlaceModule.java");
        Files.deleteIfExists(generated);

        String module = Files.readString(base.resolve("src/main/resources/ru/elrinex/middleware/adm/Adm.gwt.xml"));
        module = module.replace("<source path=\"client\"/>",
                "<source path=\"client\" excludes=\"" + String.join(",", excluded) + "\"/>");
        if (excluded.contains(PLACE_MODULE)) {
            StringBuilder copy = new StringBuilder();
            for (String line : Files.readAllLines(src.resolve(PLACE_MODULE))) {
                Matcher imp = Pattern.compile("^import ru\\.elrinex\\.middleware\\.adm\\.client\\.(.*);").matcher(line);
                Matcher inst = Pattern.compile("install\\(new (\\w+)\\(\\)\\);").matcher(line);
                if (imp.find() && !compiles(src, excluded, imp.group(1).replace('.', '/') + ".java")) {
                    continue;
                }
                if (inst.find() && !imported(copy, inst.group(1)) && !compiles(src, excluded,
                        "application/place/" + inst.group(1) + ".java")) {
                    continue;
                }
                copy.append(line.replace("class PlaceModule ", "class PresentPlaceModule ")).append('\n');
            }
            Files.createDirectories(generated.getParent());
            Files.writeString(generated, copy);
            module = module.replace(".place.PlaceModule\"", ".place.PresentPlaceModule\"");
        }
        Path moduleCopy = base.resolve("target/gwt-module/ru/elrinex/middleware/adm/Adm.gwt.xml");
        Files.createDirectories(moduleCopy.getParent());
        Files.writeString(moduleCopy, module);
        System.out.println("GWT: " + excluded.size() + " client files left out"
                + (excluded.contains(PLACE_MODULE) ? ", places from PresentPlaceModule" : ""));
    }

    private static boolean compiles(Path src, List<String> excluded, String file) {
        return Files.exists(src.resolve(file)) && !excluded.contains(file);
    }

    private static boolean imported(StringBuilder kept, String simpleName) {
        return kept.indexOf("." + simpleName + ";\n") >= 0;
    }
}
