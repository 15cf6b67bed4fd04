#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unpacks the AARs onto the class path, moves
# androidx.leanback back to android.support.v17.leanback, runs aapt for R and the resource table,
# and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aars"
rm -rf "$aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack_classes() { # <aar dir> <classes dir>
    for jar in "$1/classes.jar" "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

main_list=$(cat "$target/aars.txt")
res_args=()
packages=com.pelnotix.youflix
leanback=
n=0
IFS=: read -ra main_aars <<<"$main_list"
for aar in "${main_aars[@]}"; do
    n=$((n + 1))
    dir="$aars/$n"
    unzip -qo "$aar" -d "$dir"
    case "$aar" in
        */androidx/leanback/*) leanback=$dir ;;
        *) unpack_classes "$dir" "$target/classes" ;;
    esac
done

if [ -n "$leanback" ]; then
    java -cp "$(cat "$target/asm.txt")" "$base/build-tools/Remap.java" \
        "$leanback/classes.jar" "$target/classes" "$target/classes:$(cat "$target/jars.txt")"
    find "$leanback/res" -name '*.xml' -exec sed -i \
        -e 's/androidx\.leanback\./android.support.v17.leanback./g' \
        -e 's/androidx\.recyclerview\.widget\./android.support.v7.widget./g' {} +
    sed -i 's/package="androidx\.leanback"/package="android.support.v17.leanback"/' "$leanback/AndroidManifest.xml"
fi

for ((i = 1; i <= n; i++)); do
    dir="$aars/$i"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done

# AARs that only the tests use (Robolectric brings androidx.test:monitor).
IFS=: read -ra test_aars <<<"$(cat "$target/test-aars.txt")"
for aar in "${test_aars[@]}"; do
    case ":$main_list:" in *":$aar:"*) continue ;; esac
    n=$((n + 1))
    unzip -qo "$aar" -d "$aars/$n"
    unpack_classes "$aars/$n" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
