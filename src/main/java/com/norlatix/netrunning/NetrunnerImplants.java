/*
 * Computes a player's cyberdeck RAM figures from active implants and config values read through
 * ImplantSettings, with defaults given inline. RAM use is tracked as debt in an immutable
 * DeckState owned by Netrunning. Every change builds a new DeckState and stores it back with
 * Netrunning.state, copying the fields it leaves alone. The four timers (general cooldown,
 * Camillo, reallocator, ICE) are addressed by kind indices in remaining and reduce. recover
 * underlies the kill, damage and low-RAM refills.
 */
package com.norlatix.netrunning;

import com.norlatix.config.ImplantSettings;
import com.norlatix.cyberware.Implant;
import com.norlatix.cyberware.ImplantCooldowns;
import com.norlatix.cyberware.QuantumTuner;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class NetrunnerImplants {
    /**
     * Returns 0 without a cyberdeck. Otherwise it adds bonuses to the base, subtracts penalties,
     * and floors the result at 1. With defaults, EX_DISK and BIOCONDUCTOR give 28 + 6 - 4 = 30.
     */
    public static int maximum(Player p) {
        if (!Netrunning.installed(p)) return 0;
        return Math.max(1, ImplantSettings.istat("cyberdeck", "base_ram", 28)
            + (Implant.EX_DISK.active(p)?ImplantSettings.istat("ex_disk", "ram_bonus", 6):0)
            + (Implant.RAM_UPGRADE.active(p)?ImplantSettings.istat("ram_upgrade", "ram_bonus", 2):0)
            + (Implant.MECHATRONIC_CORE.active(p)?ImplantSettings.istat("mechatronic_core", "ram_bonus", 2):0)
            + (Implant.MEMORY_BOOST.active(p)?ImplantSettings.istat("memory_boost", "ram_bonus", 1):0)
            + (Implant.CAMILLO_RAM_MANAGER.active(p)?ImplantSettings.istat("camillo_ram_manager", "ram_bonus", 2):0)
            + (Implant.RAM_REALLOCATOR.active(p)?ImplantSettings.istat("ram_reallocator", "ram_bonus", 2):0)
            + (Implant.SELF_ICE.active(p)?ImplantSettings.istat("self_ice", "ram_bonus", 2):0)
            + (Implant.RAM_RECOUP.active(p)?ImplantSettings.istat("ram_recoup", "ram_bonus", 2):0)
            - (Implant.BIOCONDUCTOR.active(p)?ImplantSettings.istat("bioconductor", "ram_penalty", 4):0)
            - (Implant.COX_2_CYBERSOMATIC_OPTIMIZER.active(p)?ImplantSettings.istat("cox_2_cybersomatic_optimizer", "ram_penalty", 4):0));
    }
    /**
     * The base is 0.5 per second, plus 0.2 with RAM_UPGRADE. Feen-X multiplies the rate by 3.5
     * while available RAM is below 7, so 0.7 becomes 2.45.
     */
    public static double recovery(Player p) {
        double rate = ImplantSettings.stat("cyberdeck", "ram_recovery_per_second", 0.5)+(Implant.RAM_UPGRADE.active(p)?ImplantSettings.stat("ram_upgrade", "ram_recovery_per_second", .2):0);
        if(Implant.FEEN_X.active(p)&&Netrunning.available(p)<ImplantSettings.stat("feen_x", "ram_threshold", 7D)) rate*=ImplantSettings.stat("feen_x", "recovery_multiplier", 3.5D);
        return rate;
    }
    public static double uploadSpeed(Player p){return Implant.EX_DISK.active(p)?ImplantSettings.stat("ex_disk", "upload_speed_multiplier", 1.35D):1D;}
    /**
     * With the default chance of 1, the COX-2 optimizer always crits without rolling. Otherwise
     * each implant rolls its own chance, BIOCONDUCTOR defaulting to 35%.
     */
    public static boolean critical(Player p){return Implant.COX_2_CYBERSOMATIC_OPTIMIZER.active(p)&&(ImplantSettings.stat("cox_2_cybersomatic_optimizer", "quickhack_critical_chance", 1D)>=1D||p.getRandom().nextDouble()<ImplantSettings.stat("cox_2_cybersomatic_optimizer", "quickhack_critical_chance", 1D))||Implant.BIOCONDUCTOR.active(p)&&p.getRandom().nextDouble()<ImplantSettings.stat("bioconductor", "quickhack_critical_chance", .35D);}
    /**
     * Lowers debt by amount, clamping both the amount and the result at 0. It does nothing when
     * the deck is not usable.
     */
    public static void recover(Player p,double amount){if(Netrunning.usable(p)){Netrunning.state(p,Netrunning.state(p).debt(Math.max(0,Netrunning.state(p).debt()-Math.max(0,amount))));}}
    public static void kill(Player p){if(Implant.MEMORY_BOOST.active(p))recover(p,ImplantSettings.stat("memory_boost", "ram_per_kill", 1D));}
    /**
     * With the default fraction, 10 damage recovers 2 RAM.
     */
    public static void recoup(Player p,float damage){if(Implant.RAM_RECOUP.active(p))recover(p,damage*ImplantSettings.stat("ram_recoup", "damage_to_ram_fraction", .2D));}
    /**
     * observed is read once, so the reallocator compares against RAM before any Camillo refill in
     * the same call. Camillo fires at or below 20% of maximum while its timer is 0. At a maximum
     * of 30, that means 6 or less available; it then cuts debt by 6 and starts a 1600-tick timer
     * adjusted by QuantumTuner.
     */
    public static void thresholds(Player p){
        if(!Netrunning.usable(p))return;
        double observed=Netrunning.available(p);
        DeckState s=Netrunning.state(p);
        if(Implant.CAMILLO_RAM_MANAGER.active(p)&&observed<=maximum(p)*ImplantSettings.stat("camillo_ram_manager", "low_ram_threshold_fraction", .2D)&&s.camillo()==0){
            Netrunning.state(p,new DeckState(Math.max(0,s.debt()-maximum(p)*ImplantSettings.stat("camillo_ram_manager", "ram_refill_fraction", .2D)),s.programs(),s.overclock(),s.cooldown(),QuantumTuner.duration(p,ImplantSettings.cooldown("camillo_ram_manager", 1600)),s.reallocator(),s.ice()));
            ImplantCooldowns.fullyUsed(p,ResourceLocation.fromNamespaceAndPath("norlatix","camillo_ram_manager"));
        }
        // State is re-read so the reallocator builds on Camillo's update instead of overwriting
        // it.
        s=Netrunning.state(p);
        if(Implant.RAM_REALLOCATOR.active(p)&&observed<=maximum(p)*ImplantSettings.stat("ram_reallocator", "low_ram_threshold_fraction", .2D)&&s.reallocator()==0){
            // The refill is 40% of maximum, 12 RAM at a maximum of 30, with a 1700-tick base
            // timer.
            Netrunning.state(p,new DeckState(Math.max(0,s.debt()-maximum(p)*ImplantSettings.stat("ram_reallocator", "ram_refill_fraction", .4D)),s.programs(),s.overclock(),s.cooldown(),s.camillo(),QuantumTuner.duration(p,ImplantSettings.cooldown("ram_reallocator", 1700)),s.ice()));
            ImplantCooldowns.fullyUsed(p,ResourceLocation.fromNamespaceAndPath("norlatix","ram_reallocator"));
        }
    }
    /**
     * Succeeds only when Self-ICE is active and its timer has reached 0. It then starts a 400-tick
     * base timer, marks the cooldown used, and sends the "ice" message.
     */
    public static boolean block(Player p){
        if(!Implant.SELF_ICE.active(p)||Netrunning.state(p).ice()>0)return false;
        DeckState s=Netrunning.state(p);
        Netrunning.state(p,new DeckState(s.debt(),s.programs(),s.overclock(),s.cooldown(),s.camillo(),s.reallocator(),QuantumTuner.duration(p,ImplantSettings.cooldown("self_ice", 400))));
        ImplantCooldowns.fullyUsed(p,ResourceLocation.fromNamespaceAndPath("norlatix","self_ice"));Netrunning.message(p,"ice");return true;
    }
    /**
     * Kind 0 is the general cooldown, 1 Camillo, 2 the reallocator, and any other value ICE.
     */
    public static int remaining(Player p,int kind){DeckState s=Netrunning.state(p);return kind==0?s.cooldown():kind==1?s.camillo():kind==2?s.reallocator():s.ice();}
    /**
     * Only the timer matching kind decreases, clamped at 0. Unlike remaining, a kind outside 0 to
     * 3 changes nothing.
     */
    public static void reduce(Player p,int kind,int ticks){DeckState s=Netrunning.state(p);Netrunning.state(p,new DeckState(s.debt(),s.programs(),s.overclock(),kind==0?Math.max(0,s.cooldown()-ticks):s.cooldown(),kind==1?Math.max(0,s.camillo()-ticks):s.camillo(),kind==2?Math.max(0,s.reallocator()-ticks):s.reallocator(),kind==3?Math.max(0,s.ice()-ticks):s.ice()));}
}
