#!/usr/bin/env bash
# The Android resource step of the Maven build (generate-sources), given the build folder.
# Maven has copied every AAR of the dependencies into <build>/aar/.
# This unpacks each, puts their classes on the class path (<build>/classes), links the app's and the AARs'
# resources with Debian's aapt into R classes (<build>/generated-sources/r) and a resource
# package (<build>/resources.ap_, assets included), and writes the class-path file through which
# Robolectric finds the manifest, that package and the app's package name.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(cd "$1" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-res"
res_args=() packages=()
for file in "$out"/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar="$out/aar/$name/"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    # classes, once per unpacked AAR
    if [ ! -f "$out/aar-res/$name.classes" ]; then
        for jar in "$aar"classes.jar "$aar"libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
        done
        touch "$out/aar-res/$name.classes"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$aar"res ] || continue
    # a copy of the AAR's resources in the syntax aapt 10 reads
    dest="$out/aar-res/$name"
    if [ ! -d "$dest" ]; then
        cp -r "$aar"res "$dest"
        find "$dest" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
            s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
            s{<attr format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
            s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
        ' {} +
    fi
    res_args+=(-S "$dest")
done

# aapt 10 cannot forward-reference a library's @+id: declare each one in a values file first
ids="$out/aar-res/_ids/values"
mkdir -p "$ids"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$out"/aar-res/*/ 2>/dev/null | sed 's|@+id/||' | sort -u |
        sed 's|.*|    <item type="id" name="&"/>|'
    echo '</resources>'
} > "$ids/ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'app.bravavo.free' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" -S "$out/aar-res/_ids" \
    --extra-packages "$extra" -A "$root/src/main/assets" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=app.bravavo.free
EOF
