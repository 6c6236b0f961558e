#!/usr/bin/env bash
# Build step (process-sources): compiles the Kotlin sources with the kotlinx.android.synthetic
# plugin (kotlin-maven-plugin can't load it), seeing the Java sources; javac runs after it with
# Kotlin's classes in target/classes.
set -euo pipefail
synthetic_package=$1 classpath=$2
cd "$(dirname "$0")/.."
t=target
roots=(src/main/java stubs/java $t/generated-sources/r)
files=()
for root in "${roots[@]}"; do
    [ -d "$root" ] || continue
    while IFS= read -r f; do
        files+=("$f")
    done < <(find "$root" -name '*.kt' -o -name '*.java' | sort)
done
kotlin=$(printf '%s\n' "${files[@]}" | grep '\.kt$' || true)
[ -n "$kotlin" ] || exit 0
stamp=$t/kotlin.stamp
if [ -f $stamp ] && [ -z "$(find "${roots[@]}" pom.xml src/main/res -newer $stamp -print -quit 2>/dev/null)" ]; then
    exit 0
fi
java -Xmx2g -cp "$t/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -Xskip-metadata-version-check -jvm-target 17 -nowarn \
    -classpath "$classpath" -d $t/classes \
    -Xnullability-annotations=@android.annotation:warn \
    -Xplugin=$t/kotlinc/android-extensions.jar \
    -P plugin:org.jetbrains.kotlin.android:package="$synthetic_package" \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" \
    "${files[@]}"
touch $stamp
