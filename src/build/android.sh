#!/usr/bin/env bash
# Called by the build (pom.xml) with the build directory and the JDK's home. Unpacks the AARs that
# the build copied and puts their classes on the class paths, makes R and the resource package that
# Robolectric reads with Debian's aapt, and builds the native-lib stand-in with gcc.
set -euo pipefail
target=$1
jdk=$2
res=()
packages=()
for scope in main test; do
	classes=$target/classes
	[ $scope = test ] && classes=$target/test-classes
	mkdir -p "$classes"
	for aar in "$target/aar/$scope"/*.aar; do
		[ -e "$aar" ] || continue
		dir=$target/aar/unpacked/$(basename "$aar" .aar)
		rm -rf "$dir"
		mkdir -p "$dir"
		(cd "$dir" && jar xf "$aar")
		if [ -f "$dir/classes.jar" ]; then
			(cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
		fi
		if [ $scope = main ] && [ -d "$dir/res" ]; then
			# Debian's aapt (v1) takes ids only as items.
			find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
			res+=(-S "$dir/res")
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
		fi
	done
done

mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/test/assets ] && assets=(-A src/test/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" "${assets[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
	-o "$target/native/libnative-lib.so" stubs/native-lib/native-lib.c
