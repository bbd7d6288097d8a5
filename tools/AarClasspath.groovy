// Run by gmavenplus in `initialize` (see the parent pom): every resolved AAR dependency gets its
// classes.jar (merged with libs/*.jar) extracted to target/aar-classes and becomes a class-path jar
// in the scope it was declared with. The original AAR files are listed in the property android.aars.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def outRoot = new File(project.build.directory, 'aar-classes')
def aars = []
project.artifacts.findAll { it.type == 'aar' && it.file?.name?.endsWith('.aar') }.each { a ->
    File aar = a.file
    aars << aar.absolutePath
    File jar = new File(outRoot, "${a.groupId}/${a.artifactId}-${a.version}.jar")
    if (!jar.exists() || jar.lastModified() < aar.lastModified()) {
        jar.parentFile.mkdirs()
        def seen = new HashSet<String>()
        new ZipFile(aar).withCloseable { zf ->
            def inner = zf.entries().findAll { it.name == 'classes.jar' || (it.name.startsWith('libs/') && it.name.endsWith('.jar')) }
            new ZipOutputStream(new FileOutputStream(jar)).withCloseable { zout ->
                inner.sort { it.name == 'classes.jar' ? 0 : 1 }.each { ie ->
                    new java.util.zip.ZipInputStream(zf.getInputStream(ie)).withCloseable { zin ->
                        def ze
                        while ((ze = zin.nextEntry) != null) {
                            if (ze.directory || ze.name.endsWith('module-info.class') || !seen.add(ze.name)) continue
                            zout.putNextEntry(new ZipEntry(ze.name)); zout << zin; zout.closeEntry()
                        }
                    }
                }
                if (seen.isEmpty()) { zout.putNextEntry(new ZipEntry('META-INF/')); zout.closeEntry() }
            }
        }
    }
    def handler = new DefaultArtifactHandler('aar')
    handler.extension = 'jar'
    handler.language = 'java'
    handler.addedToClasspath = true
    a.artifactHandler = handler
    a.file = jar
}
project.properties.setProperty('android.aars', aars.join(File.pathSeparator))
log.info("aar-classpath: ${aars.size()} AARs put on the class path")
