/*
 * Holds a playlist's catalog data in final fields with plain getters. Equality and hashing cover
 * every field, so two separately built instances with the same content compare equal, which is
 * what lets the presenter match the player's current playlist against one freshly loaded from the
 * catalog.
 */
package playlist;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import catalog.Objective;
import catalog.SoundScape;

public final class Playlist {
  private final String id;
  private final String name;
  private final String description;
  private final String coverName;
  private final List<Integer> colors;
  private final Objective objective;
  private final List<Benefice> benefices;
  private final boolean creator;
  private final boolean premium;
  private final List<SoundScape> soundScapes;
  
  /**
   * Throws if any reference argument is null; the two booleans need no check. Lists are stored as
   * passed, not copied, so later changes by the caller show through the getters and alter equals
   * and hashCode.
   */
  public Playlist(String id, String name, String description, String coverName, List<Integer> colors, Objective objective, List<? extends Benefice> benefices, boolean creator, boolean premium, List<SoundScape> soundScapes) {
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(description, "description");
    Intrinsics.checkNotNullParameter(coverName, "coverName");
    Intrinsics.checkNotNullParameter(colors, "colors");
    Intrinsics.checkNotNullParameter(objective, "objective");
    Intrinsics.checkNotNullParameter(benefices, "benefices");
    Intrinsics.checkNotNullParameter(soundScapes, "soundScapes");
    this.id = id;
    this.name = name;
    this.description = description;
    this.coverName = coverName;
    this.colors = colors;
    this.objective = objective;
    // The raw cast lets the wildcard-typed list be stored as List<Benefice> without copying it.
    this.benefices = (List) benefices;
    this.creator = creator;
    this.premium = premium;
    this.soundScapes = soundScapes;
  }

  public final List<Benefice> getBenefices() {
    return this.benefices;
  }

  public final List<Integer> getColors() {
    return this.colors;
  }

  public final String getCoverName() {
    return this.coverName;
  }

  public final String getDescription() {
    return this.description;
  }

  public final String getId() {
    return this.id;
  }

  @Override
  public boolean equals(Object o) {
    if(this == o) return true;
    if(!(o instanceof Playlist)) return false;
    Playlist other = (Playlist)o;
    if(!Intrinsics.areEqual(this.id, other.id)) return false;
    if(!Intrinsics.areEqual(this.name, other.name)) return false;
    if(!Intrinsics.areEqual(this.description, other.description)) return false;
    if(!Intrinsics.areEqual(this.coverName, other.coverName)) return false;
    if(!Intrinsics.areEqual(this.colors, other.colors)) return false;
    // objective is compared by reference rather than with equals.
    if(this.objective != other.objective) return false;
    if(!Intrinsics.areEqual(this.benefices, other.benefices)) return false;
    if(this.creator != other.creator) return false;
    if(this.premium != other.premium) return false;
    if(!Intrinsics.areEqual(this.soundScapes, other.soundScapes)) return false;
    return true;
  }

  public final String getName() {
    return this.name;
  }

  public final Objective getObjective() {
    return this.objective;
  }

  public final List<SoundScape> getSoundScapes() {
    return this.soundScapes;
  }

  /**
   * Combines fields in declaration order with the usual multiply-by-31 scheme, counting each
   * boolean as 1 or 0, over the same fields equals compares. Example: with running value h after
   * benefices, creator=true and premium=false give ((h*31+1)*31+0)*31 + soundScapes.hashCode().
   * Overflow wraps silently as int.
   */
  @Override
  public int hashCode() {
    int result = this.id.hashCode();
    result = (result * 31 + this.name.hashCode()) * 31 + this.description.hashCode();
    result = (((result * 31 + this.coverName.hashCode()) * 31 + this.colors.hashCode()) * 31 + this.objective.hashCode()) * 31 + this.benefices.hashCode();
    boolean creatorFlag = this.creator;
    int one = 1;
    int creatorPart;
    if(creatorFlag) {
      creatorPart = 1;
    } else {
      creatorPart = 0;
    }

    // creatorPart now holds the running hash with the creator bit folded in, already multiplied by
    // 31 for the premium term; result is then reused for the premium bit.
    creatorPart = (result * 31 + creatorPart) * 31;
    boolean premiumFlag = this.premium;
    result = one;
    if(!premiumFlag) {
      result = 0;
    }

    return (creatorPart + result) * 31 + this.soundScapes.hashCode();
  }

  public final boolean isCreator() {
    return this.creator;
  }

  public final boolean isPremium() {
    return this.premium;
  }

  /**
   * Labels the flags isCreator and isPremium even though the fields are named creator and premium.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder().append("Playlist(id=").append(this.id).append(", name=").append(this.name).append(", description=").append(this.description).append(", coverName=").append(this.coverName).append(", colors=").append(this.colors).append(", objective=").append(this.objective).append(", benefices=").append(this.benefices).append(", isCreator=").append(this.creator).append(", isPremium=").append(this.premium).append(", soundScapes=");
    List soundScapeList = this.soundScapes;
    StringBuilder result = builder.append(soundScapeList).append(")");
    return result.toString();
  }
}
