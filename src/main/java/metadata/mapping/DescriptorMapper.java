/*
 * Translates enum values from a proto model into descriptor and type enums: class kind, modality,
 * type parameter variance and projection variance. The first two mappings return a default for
 * null or unlisted values, while the variance mappings throw for anything outside IN, OUT and INV.
 */
package metadata.mapping;

import kotlin.NoWhenBranchMatchedException;
import descriptors.ClassDescriptorKind;
import descriptors.ModalityDescriptor;
import kotlin.jvm.internal.Intrinsics;
import types.Variance;
import proto.Modality;
import proto.SuccessFragment;
import proto.TypeArgument;
import proto.TypeParameter;

public final class DescriptorMapper {
    /**
     * The mapper holds no state, so one shared instance serves every caller, and the private
     * constructor stops other code from creating more.
     */
    public static final DescriptorMapper INSTANCE = new DescriptorMapper();

    private DescriptorMapper() {
    }

    public final ClassDescriptorKind mapClassKind(SuccessFragment.ClassKind kind) {
        // Null and any kind not listed below both fall back to CLASS.
        if (kind == null) {
            return ClassDescriptorKind.CLASS;
        }
        switch (kind) {
            case CLASS:
                return ClassDescriptorKind.CLASS;
            case INTERFACE:
                return ClassDescriptorKind.INTERFACE;
            case ENUM_CLASS:
                return ClassDescriptorKind.ENUM_CLASS;
            case ENUM_ENTRY:
                return ClassDescriptorKind.ENUM_ENTRY;
            case ANNOTATION_CLASS:
                return ClassDescriptorKind.ANNOTATION_CLASS;
            // Both object kinds map to OBJECT, so after mapping a companion object cannot be told
            // apart from a plain object.
            case OBJECT:
            case COMPANION_OBJECT:
                return ClassDescriptorKind.OBJECT;
            default:
                return ClassDescriptorKind.CLASS;
        }
    }

    public final ModalityDescriptor mapModality(Modality modality) {
        // Null and unlisted values both yield FINAL.
        if (modality == null) {
            return ModalityDescriptor.FINAL;
        }
        switch (modality) {
            case OPEN:
                return ModalityDescriptor.OPEN;
            case ABSTRACT:
                return ModalityDescriptor.ABSTRACT;
            case SEALED:
                return ModalityDescriptor.SEALED;
            case FINAL:
            default:
                return ModalityDescriptor.FINAL;
        }
    }

    public final Variance mapVariance(TypeParameter.Variance variance) {
        Intrinsics.f(variance, "variance");
        switch (variance) {
            case IN:
                return Variance.IN_VARIANCE;
            case OUT:
                return Variance.OUT_VARIANCE;
            case INV:
                return Variance.INVARIANT;
            // Any constant other than IN, OUT or INV ends here with an exception.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final Variance mapProjectionVariance(TypeArgument.Projection.ProjectionKind projection) {
        Intrinsics.f(projection, "projection");
        switch (projection) {
            case IN:
                return Variance.IN_VARIANCE;
            case OUT:
                return Variance.OUT_VARIANCE;
            case INV:
                return Variance.INVARIANT;
            // STAR has no Variance constant here, so it is rejected with a message that names the
            // actual value.
            case STAR:
                throw new IllegalArgumentException(Intrinsics.stringPlus("Only IN, OUT and INV are supported. Actual argument: ", projection));
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
