// Stand-in for the maker's BookQuest plug-in: a player's quest counter going up. The players added
// to the counter share the progress.
package com.weltalin.bookquest.api.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AmountIncreaseEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Counter counter;

    /**
     * prefix names the kind of demand, such as "mob" or "quest".
     */
    public AmountIncreaseEvent(Player player, String prefix) {
        this.player = player;
        this.counter = new Counter(new Demand(prefix));
    }

    public Player getPlayer() {
        return player;
    }

    public Counter getCounter() {
        return counter;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public static final class Counter {
        private final Demand demand;
        private final List<Player> players = new ArrayList<>();

        private Counter(Demand demand) {
            this.demand = demand;
        }

        public Demand getQuestTimesCountDemand() {
            return demand;
        }

        public void addPlayer(Player p) {
            players.add(p);
        }

        public List<Player> getPlayers() {
            return players;
        }
    }

    public static final class Demand {
        private final String prefix;

        private Demand(String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}
