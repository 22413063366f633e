#!/usr/bin/env bash
# Run from the project root: starts the proxy with the plug-in in target/run and checks what it prints.
export LC_ALL=C.UTF-8
root=$PWD
rm -rf target/run && mkdir -p target/run/plugins && cd target/run || exit 1
cp ../Setrank.jar plugins/
passed=0 failed=0
check() {
    if [ "$2" = "$3" ]; then passed=$((passed + 1)); else failed=$((failed + 1)); echo "FAIL $1: $2"; fi
}
start() { printf '%s\n' "$@" | java -jar "$root/stubs/target/BungeeCord.jar" 2>log; }
printf 'permissions:\n  helper: [Setrank.vip]\n  staff: [Setrank.*]\ngroups:\n  mod: [helper]\n' > config.yml
mapfile -t out < <(start bob 'CONSOLE setrank bob staff' 'mod setrank ann vip' 'mod setrank ann staff' 'bob setrank zed vip' 'ann setrank')
check "start" "$(grep -c 'Setrank has loaded!' log)" 1
check "message.yml written" "$(cat plugins/Setrank/message.yml)" "$(cat "$root/src/main/resources/message.yml")"
check "the console on a player on line" "${out[0]} / ${out[1]}" "CONSOLE: §abob is now staff. / bob was kicked: §aYour rank is now staff."
check "Setrank.<rank> on a player off line" "${out[2]}" "mod: §aann is now vip."
check "no permission" "${out[3]}" "mod: §cYou may not give staff."
check "reload gives the rank's permissions" "${out[4]}" "bob: §azed is now vip."
check "usage" "${out[5]}" "ann: §cUse: /setrank <player> <rank>"
check "config.yml" "$(sed '1,/^groups/d' config.yml | tr -d ' \n')" "mod:-helperbob:-staffann:-vipzed:-vip"
echo "Use: Own usage" > plugins/Setrank/message.yml
check "message.yml kept" "$(start 'ann setrank')" "ann: Own usage"
echo "$passed passed, $failed failed"
[ "$failed" = 0 ]
