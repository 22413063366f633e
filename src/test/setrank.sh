#!/usr/bin/env bash
# Starts the proxy with plugins/Setrank.jar in target/run, as a user would, and checks what it prints.
export LC_ALL=C.UTF-8
root=$(cd "$(dirname "$0")/../.." && pwd)
rm -rf "$root/target/run" && mkdir -p "$root/target/run/plugins" && cd "$root/target/run" || exit 1
cp "$root/target/Setrank.jar" plugins/
passed=0 failed=0
check() {
    if [ "$2" = "$3" ]; then passed=$((passed + 1)); else failed=$((failed + 1)); printf 'FAIL %s\n got: %s\n expected: %s\n' "$1" "$2" "$3"; fi
}
start() { printf '%s\n' "$@" | java -jar "$root/stubs/target/BungeeCord.jar" 2>log; }
printf 'groups:\n  admin: [owner]\n  mod: [helper]\npermissions:\n  owner: [Setrank.*]\n  helper: [Setrank.vip]\n  staff: [Setrank.*]\n' > config.yml
mapfile -t out < <(start bob 'admin setrank bob staff' 'mod setrank ann vip' 'mod setrank ann staff' 'bob setrank zed vip' 'ann setrank')
check "start" "$(grep -c 'Setrank has loaded!' log)" 1
check "message.yml written" "$(cat plugins/Setrank/message.yml)" "$(cat "$root/src/main/resources/message.yml")"
check "Setrank.* on a player on line" "${out[0]} / ${out[1]}" "admin: §abob now has the rank staff. / bob was kicked: §aYou now have the rank staff. Please join again."
check "Setrank.<rank> on a player off line" "${out[2]}" "mod: §aann now has the rank vip."
check "no permission" "${out[3]}" "mod: §cYou may not give the rank staff."
check "reload gives the new rank's permissions" "${out[4]}" "bob: §azed now has the rank vip."
check "usage" "${out[5]}" "ann: §cUse: /setrank <player> <rank>"
check "config.yml" "$(tr -d ' \n' < config.yml)" "groups:admin:-ownermod:-helperbob:-staffann:-vipzed:-vippermissions:owner:-Setrank.*helper:-Setrank.vipstaff:-Setrank.*"
echo "Use: Own usage" > plugins/Setrank/message.yml
check "message.yml kept" "$(start 'ann setrank')" "ann: Own usage"
echo "$passed passed, $failed failed"
[ "$failed" = 0 ]
