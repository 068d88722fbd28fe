/*
 * Pick-up style that hands an item to a random teammate: each living member in the picker's world
 * and within the share range rolls a two-decimal percentage, and the highest roll takes the stack.
 * The team message can show the winning roll, with every roll in a hover. Items the protection API
 * marks as a player's drop skip the roll and go to the picker as in NormalPickUp.
 */
package com.weltalin.team.api.impl.pickup;

import com.weltalin.team.TeamMain;
import com.weltalin.team.api.Team;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.tools.itemprotect.DropItemProtectAPI;
import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class RandomPickUp extends NormalPickUp {
    /**
     * Rounds to at most two decimals, e.g. 42.3456 becomes 42.35 and 10.0 becomes 10.
     */
    private static DecimalFormat decimalFormat;

    static {
        // a dot, whatever the server's locale, so that Double.valueOf reads the text back
        decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    @Override
    public final String getStyleName() {
        return TeamMain.getColoredString("team.pick-up-title.rood", "随机分配");
    }

    @Override
    public final boolean pickUpItem(Player who, Team team, Item item) {
        DropItemProtectAPI api = DropItemProtectAPI.getInstance();
        // Protected items flagged as a player's drop bypass the roll and go to the picker alone.
        if (api.hasProtect(item) && api.get(item).isPlayerDrop()) {
            return super.pickUpItem(who, team, item);
        }
        final Map<Player, Double> rood = new HashMap<>();
        final int range = ConfigHelper.getConfig().getInt("team.share-range", 30);
        for (final Player player : team.getTeamList()) {
            // World is compared first because Location.distance throws across worlds; range is
            // inclusive, so a member exactly 30 blocks away still rolls when share-range is 30.
            if (who.getWorld() == player.getWorld() && who.getLocation().distance(player.getLocation()) <= range && !player.isDead()) {
                rood.put(player, randomPercent(0.0, 100.0));
            }
        }
        // Highest roll wins; e.g. rolls 12.5, 87.01 and 40 give the stack to the 87.01 roller.
        final Map.Entry<Player, Double> entry = findMaxEntry(rood);
        final Player winner = entry.getKey();
        final Double max = entry.getValue();
        final ItemStack itemStack = item.getItemStack();
        Util.addItems(winner, itemStack);
        if (this.isEnableMsg()) {
            final String text = ConfigHelper.getConfig().getString("team.pick-up.rood");
            // The winner is passed as the message's player, with all rolls and the winning value
            // for the hover.
            final ChatComponent cc = this.buildMessage(text, winner, team, item, rood, max);
            team.say(cc);
        }
        return true;
    }

    @Override
    public final boolean sharedDrop() {
        return true;
    }

    private ChatComponent buildMessage(final String text, final Player who, final Team team, final Item item, final Map<Player, Double> rood, final Double max) {
        final ChatComponent cc = new ChatComponent();
        // Each <ROOD> marker becomes a hover component showing the winning roll and listing every
        // roll on hover; text without markers goes straight to pretreatment.
        if (text.contains("<ROOD>")) {
            // Limit -1 keeps trailing empty pieces, so "a<ROOD>" splits into "a" and "" and still
            // yields one hover after "a".
            final String[] list = text.split("<ROOD>", -1);
            for (int i = 0; i < list.length; ++i) {
                final String s = list[i];
                cc.addExtra(this.buildMessage(s, who, team, item, rood, max));
                if (i < list.length - 1) {
                    String rolls = "";
                    int z = 0;
                    for (final Map.Entry<Player, Double> entry : rood.entrySet()) {
                        rolls = rolls + entry.getKey().getName() + ": " + entry.getValue();
                        if (z < rood.size() - 1) {
                            rolls += "\n";
                        }
                        ++z;
                    }
                    final ChatComponent hover = ChatComponent.regHoverEvent(String.valueOf(max), rolls);
                    cc.addExtra(hover);
                }
            }
            return cc;
        }
        cc.addExtra(super.pretreatment(text, who, team, item));
        return cc;
    }

    private static Map.Entry<Player, Double> findMaxEntry(final Map<Player, Double> rood) {
        // The first entry stands until a strictly higher roll, even a roll of 0.0, so ties go to
        // whichever entry the map yields first.
        Double max = 0.0;
        Map.Entry<Player, Double> maxEntry = null;
        for (final Map.Entry<Player, Double> entry : rood.entrySet()) {
            if (maxEntry == null || entry.getValue() > max) {
                max = entry.getValue();
                maxEntry = entry;
            }
        }
        return maxEntry;
    }

    /**
     * Scales nextDouble from [0,1) into the range, e.g. 0.4217 gives 42.17 for 0 to 100; values
     * from 99.995 up round to 100.
     */
    private static double randomPercent(final double min, final double max) {
        return roundTwoDecimals(min + (max - min) * new Random().nextDouble());
    }

    private static Double roundTwoDecimals(final Double f) {
        // Formats then parses back, so the result holds at most two decimals; null maps to 0.0.
        return (f == null) ? 0.0 : Double.valueOf(decimalFormat.format(f));
    }


}
