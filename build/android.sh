#!/usr/bin/env bash
# With drop-twins, removes butterknife's twins of the first commit's kept bindings instead.
# Unpacks the AARs that Maven copied (target/aar, target/aar-test), puts their classes on the
# class path (target/classes, target/test-classes) and runs Debian's aapt over the app's res/
# and theirs: R.java for the app and each AAR's package, and the resource apk with
# com/android/tools/test_config.properties, through which Robolectric finds it.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
if [ "${2:-}" = drop-twins ]; then
  # butterknife's twins of the *_ViewBinding.java files that the first commit keeps
  cd "$target/generated-sources/bindings" 2>/dev/null || exit 0
  find . -name '*_ViewBinding.java' | while read -r f; do
    if [ -f "$base/src/main/java/$f" ]; then rm "$f"; fi
  done
  exit 0
fi
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "android.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
}
unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    true
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -d "$dir/res" ] && [ -n "$package" ] && packages+=("$package")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.jalmetor.eduread
PROPS
