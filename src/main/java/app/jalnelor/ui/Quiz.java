/*
 * Pairs a list of QuizItem objects with a memoryKb count as an immutable value, compared and
 * hashed on both fields.
 */
package app.jalnelor.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Quiz {
  public final int memoryKb;
  public final List<QuizItem> items;

  public Quiz(int memoryKb, List items) {
    this.items = items;
    this.memoryKb = memoryKb;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Quiz)) {
      return false;
    }
    Quiz quiz = (Quiz) obj;
    if (!Intrinsics.areEqual(this.items, quiz.items)) {
      return false;
    }
    return this.memoryKb == quiz.memoryKb;
  }

  @Override
  public final int hashCode() {
    // The hash is items.hashCode() times 31 plus memoryKb, so items must be non-null here.
    return Integer.hashCode(this.memoryKb) + (this.items.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return "Quiz(items=" + this.items + ", memoryKb=" + this.memoryKb + ")";
  }
}
