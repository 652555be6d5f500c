/*
 * Defines an injectable item whose grade sets how much humanity loss it suppresses. Using it in
 * the air starts a self-injection, and sneak-using it on a player starts injecting that player;
 * both go through SyringeInjection on the server. inject applies the effect: it calls
 * Humanity.suppress, plays a sound, deals reaction damage scaled by the loss removed, and notifies
 * the injector and any separate patient. The tooltip is built from the grade's numbers, with word
 * wrapping and compact number and time formatting, and clock renders ticks as minutes and seconds.
 */
package com.norlatix.humanity;

import com.norlatix.config.NorlatixConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Injectable by the holder or by another player. */
public final class ImmunosuppressantItem extends Item {
    /**
     * Resolved from the damage-type registry at injection time; getHolderOrThrow throws if no
     * entry with this key is registered.
     */
    public static final ResourceKey<DamageType> REACTION = ResourceKey.create(Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("norlatix", "immunosuppressant"));
    /** Reaction damage per point of removed loss. */
    public static final double REACTION_PER_LOSS = 0.05;
    /**
     * Width in characters used by wrap when breaking the description.
     */
    private static final int MAX_LINE_LENGTH = 42;
    private static final Style DESCRIPTION_STYLE = Style.EMPTY.withItalic(false).withColor(ChatFormatting.GRAY);

    public final Suppression.Grade grade;

    public ImmunosuppressantItem(Suppression.Grade grade, Item.Properties properties) {
        super(properties);
        this.grade = grade;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // The server returns fail only when beginSelf refuses. The client skips the check and
        // reports success.
        if (!level.isClientSide() && user instanceof ServerPlayer player && !SyringeInjection.beginSelf(player, hand)) {
            return InteractionResultHolder.fail(stack);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // Without sneaking, PASS leaves the interaction to other handling.
        if (!user.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        // Non-player targets fail on both sides, before any client shortcut.
        if (!(target instanceof Player)) {
            return InteractionResult.FAIL;
        }
        // The client answers optimistically. Only the server's beginOther decides whether an
        // injection starts.
        if (user.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        return user instanceof ServerPlayer player && SyringeInjection.beginOther(player, target, hand)
                ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }

    public boolean inject(ServerPlayer user, LivingEntity target, ItemStack stack) {
        // False means nothing was applied: either humanity is disabled in config or the target is
        // not a player.
        if (!NorlatixConfig.humanityEnabled()) {
            return false;
        }
        if (target instanceof Player patient) {
            Humanity.Application application = Humanity.suppress(patient, grade);
            if (target instanceof ServerPlayer injected) {
                injected.serverLevel().playSound(null, injected.getX(), injected.getEyeY(), injected.getZ(),
                        SoundEvents.EVOKER_HURT, SoundSource.PLAYERS, 0.9f, 0.85f);
                // Example: removing 40 points of loss gives 40 × 0.05 = 2.0 damage. The tooltip's
                // "0.25" figure is a fixed literal, not derived from REACTION_PER_LOSS.
                float reactionDamage = (float) (application.removed() * REACTION_PER_LOSS);
                if (reactionDamage > 0.0f && injected.isAlive()) {
                    // Clearing the hurt cooldown keeps a recent hit from blocking this damage.
                    injected.invulnerableTime = 0;
                    injected.hurt(new DamageSource(injected.level().registryAccess()
                            .registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(REACTION)), reactionDamage);
                }
            }
            // The injector is always told how much was removed.
            HumanityPackets.send(user, new HumanityPackets.Notice(HumanityPackets.Notice.APPLIED, application.removed()));
            // A second notice goes only to a patient who is not the injector, so self-injection
            // produces a single message.
            if (target instanceof ServerPlayer targetPlayer && targetPlayer != user) {
                HumanityPackets.send(targetPlayer, new HumanityPackets.Notice(HumanityPackets.Notice.APPLIED, application.removed()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        for (String line : wrap(Component.translatable(getDescriptionId() + ".description",
                format(grade.removal()), formatTime(grade.protection() / 20), format(grade.returnPerSecond())).getString())) {
            tooltip.add(Component.literal(line).setStyle(DESCRIPTION_STYLE));
        }
        tooltip.add(Component.empty());

        tooltip.add(label("tooltip.norlatix.immunosuppressant.suppressed", ChatFormatting.LIGHT_PURPLE)
                .append(value(format(grade.removal()) + "%")));
        tooltip.add(label("tooltip.norlatix.immunosuppressant.suppression_time", ChatFormatting.GREEN)
                .append(value(formatTime(grade.protection() / 20))));
        tooltip.add(label("tooltip.norlatix.immunosuppressant.rebound_rate", ChatFormatting.RED)
                .append(value(format(grade.returnPerSecond()) + "% "))
                .append(Component.translatable("tooltip.norlatix.immunosuppressant.per_second").withStyle(ChatFormatting.GRAY)));
        tooltip.add(label("tooltip.norlatix.immunosuppressant.injection_damage", ChatFormatting.DARK_RED)
                .append(value("0.25 "))
                .append(Component.translatable("tooltip.norlatix.immunosuppressant.hearts_per_suppressed").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.empty());
        tooltip.add(Component.translatable("tooltip.norlatix.immunosuppressant.redose_note").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.norlatix.immunosuppressant.temporary_note").withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Splits on single spaces and packs words while the line stays within 42 characters. Example:
     * a 40-character line plus a 2-word needs 43, so the word starts a new line. Longer words are
     * never broken, and empty text gives an empty list.
     */
    static List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String word : text.split(" ")) {
            if (current.isEmpty()) {
                current.append(word);
            } else if (current.length() + 1 + word.length() <= MAX_LINE_LENGTH) {
                current.append(' ').append(word);
            } else {
                lines.add(current.toString());
                current = new StringBuilder(word);
            }
        }
        if (!current.isEmpty()) {
            lines.add(current.toString());
        }
        return lines;
    }

    private static MutableComponent label(String key, ChatFormatting color) {
        return Component.translatable(key).withStyle(color).append(Component.literal(": ").withStyle(ChatFormatting.GRAY));
    }

    private static MutableComponent value(String value) {
        return Component.literal(value).withStyle(ChatFormatting.WHITE);
    }

    /**
     * Values within 1e-6 of a whole number print without decimals: 25.0 gives "25", 12.34 gives
     * "12.3". Locale.ROOT keeps the dot separator.
     */
    static String format(double value) {
        return Math.abs(value - Math.rint(value)) < 1.0e-6
                ? String.format(Locale.ROOT, "%.0f", value) : String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Whole minutes print as minutes (120 gives "2m", 0 gives "0m"); anything else prints in
     * seconds (90 gives "90s").
     */
    static String formatTime(int seconds) {
        return seconds % 60 == 0 ? (seconds / 60) + "m" : seconds + "s";
    }

    public static String clock(int ticks) {
        // Adding 19 rounds partial seconds up, so 21 ticks show as 0:02. Negative ticks show as
        // 0:00.
        int seconds = (Math.max(0, ticks) + 19) / 20;
        // Minutes are unpadded and seconds are padded to two digits: 1200 ticks gives "1:00".
        return (seconds / 60) + ":" + String.format(Locale.ROOT, "%02d", seconds % 60);
    }
}
